/*
 * Makes line renderers whose unit size follows the curve's tightest depth spacing. It computes the
 * smallest gap between consecutive depths when it is built, then registers with the model so it
 * can recompute on range or full changes. createRenderer reads the current value each time it is
 * called.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.util.LineRenderer;

import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;
import org.jfree.util.UnitType;

public class MinSpacingRendererFactory extends ItemRendererFactory implements CurveModelListener
{
    private double minSpacing;
    final CurveModel owner;
    
    public MinSpacingRendererFactory(CurveModel owner)
    {
        super();
        this.owner = owner;
        // The spacing is computed before registering, so it is ready before any change event
        // arrives.
        onCurveChanged(this.owner, ItemChangeEvent.allChanged);
        owner.addModelListener(this);
    }
    
    @Override
    public void onCurveChanged(CurveModel source, ItemChangeEvent kind)
    {
        // Without a curve, the spacing becomes NaN and the renderer unit becomes NaN too.
        if (CurveModel.getCurveHolder(source) == null || CurveModel.getCurveHolder(source).get() == null)
        {
            minSpacing = Double.NaN;
            return;
        }
        
        switch (kind)
        {
        // Only range and full changes rescan; other kinds keep the previous spacing.
        case range:
        case allChanged:
            {
                final Curve effectiveCurve = (Curve) CurveModel.getCurveHolder(source).get();
                // A curve with fewer than two points keeps this infinity, because the loop never
                // runs.
                minSpacing = Double.POSITIVE_INFINITY;
                double depthSpacing = 0.0;
                for (int i = 1; i < effectiveCurve.getSize(); i++)
                {
                    // With depths 100, 100.5 and 101.5, the gaps are 0.5 and 1.0, so minSpacing is
                    // 0.5. Falling depths give negative gaps.
                    depthSpacing = effectiveCurve.getDepth(i) - effectiveCurve.getDepth(i - 1);
                    if (depthSpacing < minSpacing)
                        minSpacing = depthSpacing;
                }
                break;
            }
        default:
            break;
        }
    }
    
    @Override
    public AbstractXYItemRenderer createRenderer()
    {
        LineRenderer curveRenderer = new LineRenderer(LineRenderer.LINES_AND_ITEM_LABELS);
        // With minSpacing 0.5, the unit value is 0.75. Renderers already built keep the value they
        // had when created.
        curveRenderer.setUnitValue(minSpacing * 1.5);
        curveRenderer.setUnitType(UnitType.ABSOLUTE);
        return curveRenderer;
    }
}
