/*
 * Overlays a horizon's trace on a section view. A HorizonSampler samples the horizon over the
 * section model's vertical range. The curve property maps those samples to a Shape through
 * Thunk.threadedOptions() and a ShapeFromListFunction tied to this view, and paint draws the
 * latest curve when the horizon is visible and enabled. One CanvasMouseHandler serves as the
 * mouse, motion and wheel listener, and static helpers give package classes the private path
 * builder, the sampler and the model.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.GeneralPath;
import java.util.List;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class HorizonSectionView extends AbstractHorizonPointOverlay implements InteractionHandler2
{
    private final HorizonSampler sampler;

    private final ValueWrapper curve;
    private CanvasMouseHandler mouseHandler;
    /** The horizon the section tool picks on. */
    final Horizon viewer = horizon;

    public HorizonSectionView(ViewModelBase model, Horizon horizon) {
        super(model, horizon);

        ConstantProperty modelProperty = ConstantProperty.of(model.getModel());
        sampler = new HorizonSampler(horizon, modelProperty, model.sectionModel.verticalRange);
        // The curve is derived from the sampler's samples, and paint reads its current value.
        curve = Thunk.threadedOptions().map(sampler.samples, new ShapeFromListFunction(this));

        mouseHandler = new CanvasMouseHandler(this, null);
        attachSources(new Observable2[] {curve, horizon.unitsProperty});
    }

    @Override public ValueWrapper getRightProperty() { return null; }

    @Override public ValueWrapper getLeftProperty() { return null; }

    @Override public KeyListener getKeyListener() { return null; }

    @Override public MouseListener getMouseListener() { return mouseHandler; }

    @Override public MouseMotionListener getMouseMotionListener() { return mouseHandler;    }

    @Override public MouseWheelListener getMouseWheelListener() {  return mouseHandler; }

    @Override
    protected void detach() {
        sampler.seismicLabel.setValueNotify(null);
        super.detach();
    }

    private Shape buildPath(List<SortablePoint> points) {
        // Branch mode is read once, so the whole path is built under a single mode.
        int flag = ViewerFlags.branchMode;
        GeneralPath eg = new GeneralPath();

        if (points.isEmpty()) return eg ;
        boolean mustMove = true;
        // Records whether the previous point had a NaN minValue.
        boolean n = false;
        for (SortablePoint point : points) {
            segment: {
                // In branch mode 0, a NaN point is joined by lineTo unless it is the first point
                // or follows another NaN point. For points A, NaN B, NaN C and D this gives moveTo
                // A, lineTo B, moveTo C and lineTo D.
                if (Float.isNaN(point.minValue)) {
                    // a point after a gap starts a new subpath
                    if (mustMove || n ) {
                        eg.moveTo(point.distance, point.maxValue);
                        mustMove = false;
                        if (flag != 0)
                            eg.lineTo(point.distance, point.maxValue);
                    } else {
                        eg.lineTo(point.distance, point.maxValue);
                    }
                    n = true;
                    // In branch mode 0 a NaN point is finished here and skips the regular handling
                    // below; in other modes it falls through and is added a second time.
                    if (flag == 0)
                        break segment;
                }
                n = false;
                if (mustMove) {
                    eg.moveTo(point.distance, point.maxValue);
                    mustMove = false;
                    if (flag != 0)
                        eg.lineTo(point.distance, point.maxValue);
                } else {
                    eg.lineTo(point.distance, point.maxValue);
                }
            }
            // Any nonzero branch mode ends the loop after the first point, so the path holds only
            // that point.
            if (flag != 0)
                break;
        }
        // Points are laid out as distance against maxValue and then mapped through the model's
        // transform; the empty case above returns before this step.
        return model.getTransform().createTransformedShape(eg);
    }

    @Override
    public void paint(Graphics2D g, Rectangle deviceViewport) {
        if(!horizon.isVisible()) return;
        if(!horizon.isEnabled()) return;
        // The curve may hold no shape yet, and then nothing is drawn.
        Shape path = (Shape)curve.self().getValue();
        if (path != null) {
            drawShape(g, deviceViewport, path, horizon.getLineStyle());
        }
    }

    /**
     * Every getModel variant below returns the same model field; they differ only in name.
     */
    static Shape buildPathOf(HorizonSectionView view, List<SortablePoint> list) {
        return view.buildPath(list);
    }

    static HorizonSampler getSampler(HorizonSectionView view) {
        return view.sampler;
    }

    static ViewModelBase getModel(HorizonSectionView view) {
        return view.model;
    }

    static ViewModelBase getModelForPaint(HorizonSectionView view) {
        return view.model;
    }

    static ViewModelBase getModelForMouse(HorizonSectionView view) {
        return view.model;
    }

    static ViewModelBase getModelForLayout(HorizonSectionView view) {
        return view.model;
    }

    static void invokeRefresh(HorizonSectionView view) {
        view.refresh();
    }

    static ViewModelBase getModelForSelection(HorizonSectionView view) {
        return view.model;
    }

    static ViewModelBase getModelForLookup(HorizonSectionView view) {
        return view.model;
    }

    static ViewModelBase getModelForTolerance(HorizonSectionView view) {
        return view.model;
    }
}
