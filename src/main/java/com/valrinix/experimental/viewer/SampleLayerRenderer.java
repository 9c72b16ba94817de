package com.valrinix.experimental.viewer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import com.valrinix.earth.well.WellBase;
import com.valrinix.earth.well.curve.CurveSeries;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.DisplaySettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.viz.TextPainter;

/**
 * Paints curve models (sample sets) by filling their outline with a color texture and
 * drawing the samples along their track, reacting to display setting changes.
 */
public class SampleLayerRenderer extends ItemPainter<WellCurveRenderer> {
    private static final Stroke thinStroke = new BasicStroke(0.0f);
    private static final Color blackColor = Color.BLACK;
    private static final Stroke thickStroke = new BasicStroke(2.0f);
    private static final Color cyanColor = Color.CYAN;
    private AbstractCurveModel current;

    /**
     * Binds to the item list and the display option changes of the parent viewer.
     * @param viewer the viewer model hosting the renderer
     * @param visibility model passed on to the base painter
     * @param items list of items to iterate
     */
    public SampleLayerRenderer(ViewModelBase viewer, BaseViewerModel visibility, ObservableList items) {
        super(viewer, visibility, items);
        viewer.getDisplayOptions().changes.addListener(repaintListener);
    }

    @Override
    public void onItemSelected(WellCurveRenderer state) {
        super.onItemSelected(state);
        current = state.sectionModel;
        DisplaySettings settings = state.displaySettings;
        // These values are read before listenTo, likely so lazily computed properties exist first;
        // keep the order.
        current.itemStore.stringifier.getValue();
        current.itemStore.well.getValue();
        settings.showBorder.getValue();
        settings.highlighted.getValue();
        settings.tickCount.getValue();
        settings.showAxis.getValue();
        settings.fontColor.getValue();
        // The item list is listened to here and removed again in onItemChanged.
        listenTo(new Observable2[] {
            current.derivedBinding, current.derivedValue, current.itemStore.stringifier,
            current.itemStore.well, current.itemStore.labelBinding, current.itemStore.itemList,
            settings.showBorder, settings.highlighted, settings.tickCount, settings.showAxis,
            settings.fontColor });
    }

    @Override
    public void onItemChanged(WellCurveRenderer state) {
        super.onItemChanged(state);
        AbstractCurveModel model = state.sectionModel;
        DisplaySettings settings = state.displaySettings;
        stopListeningTo(new Observable2[] {
            model.derivedBinding, model.derivedValue, model.itemStore.stringifier,
            model.itemStore.well, model.itemStore.labelBinding, model.itemStore.itemList, settings.showBorder,
            settings.highlighted, settings.tickCount, settings.showAxis, settings.fontColor });
    }

    @Override
    public void paint(Graphics2D g, Rectangle bounds) {
        GraphicsUtils.applyRenderingHints(g);
        super.paint(g, bounds);
    }

    @Override
    protected void paintItem(Graphics2D g, Rectangle c, WellCurveRenderer state) {
        Rectangle visibility = (Rectangle) state.bounds.getValue();
        // Items whose cached bounds miss the clip are skipped entirely.
        if (!c.intersects(visibility)) return;
        AbstractCurveModel model = state.sectionModel;
        WellBase well = state.wellModel;
        ViewerModel display = (ViewerModel) model.derivedValue.getValue();
        if (display != null) {
            // The display's opacity applies to everything painted afterwards, including the border
            // and outline.
            Composite c0 = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, display.getOpacity());
            g.setComposite(c0);
        }
        // paint the highlighted border
        if (well.isLoaded() && model.isFilled()) {
            g.setColor(cyanColor); g.setStroke(thickStroke);
            Shape borderPath = (Shape) state.highlightShape.getValue();
            if (borderPath != null) g.draw(borderPath);
        }
        // retrieve the samples and the curve series
        Grid2D ws = (Grid2D) model.derivedBinding.getValue();
        CurveSeries series = (CurveSeries) model.curveBinding.getValue();
        // Texture and segments need samples, display and series; the outline is still drawn
        // without them.
        if (ws != null && display != null && series != null) {
            FunctionFactories chain = series.selectInterpolation((InterpolationMethod) display.widthSource.getValue());
            if (model.isVisible()) {
                fillTexture(g, c, state, display, ws, chain);
            }
            if (model.isSmoothed()) {
                drawSegments(g, c, state, display, ws, chain);
            }
        }
        // draw the outline of the curve path
        g.setColor(blackColor); g.setStroke(thinStroke);
        Shape smoothPath = (Shape) state.outline.getValue();
        if (smoothPath != null) g.draw(smoothPath);
    }

    private void fillTexture(Graphics2D g, Rectangle c, WellCurveRenderer state, ViewerModel display, Grid2D ws, FunctionFactories chain) {
        Shape clipPath = (Shape) state.outline.getValue();
        if (clipPath == null) return;
        BufferedImage texture = createTextureImage(state, c, display, ws, chain);
        if (texture == null) return;
        // The texture paint goes to a copy of the graphics, so it does not leak to later drawing.
        Graphics2D gc = (Graphics2D) g.create();
        try {
            g = gc;
            // paint the texture
            TexturePaint tp = new TexturePaint(texture, c);
            g.setPaint(tp); g.fill(clipPath);
        } finally {
            g.dispose();
        }
    }

    private Grid2D resample(Grid2D ws, float f, float f2) {
        Grid2D picks = ws.slice(f, f2);
        if (picks == null) return null;
        // at most two samples per view pixel
        int limit = (int) Math.ceil(model.toViewY(f2) - model.toViewY(f)) * 2 + 1;
        if (picks.size() > limit) {
            Axis2 axis = Axis2.create(picks.getAxisType(), f, f2, limit);
            picks = ArrayOperations.resample(picks, FunctionFactories.RESAMPLING, axis);
        }
        return picks;
    }

    private void drawSegments(Graphics2D g, Rectangle c, WellCurveRenderer state, ViewerModel display, Grid2D ws, FunctionFactories chain) {
        Grid2D picks = (Grid2D)state.trackPoints.getValue();
        if (picks == null) return;
        AffineTransform savedTransform = g.getTransform();
        Shape clip = g.getClip();
        AffineTransform xf = model.getInverseViewTransform();
        Rectangle2D tbounds = xf.createTransformedShape(c).getBounds2D();
        // isolate the data vertical region
        float f = (float)Math.max(ws.getAxis().getFirst(), tbounds.getMinY());
        float f2 = (float)Math.min(ws.getAxis().getLast(), tbounds.getMaxY());
        // resample the input data within this zone
        Grid2D segment = resample(ws, f, f2);
        if (segment == null) return;
        // upscale the sample to twice the Y view resolution
        if (chain != FunctionFactories.NONE) {
            // About two output samples per pixel of clip height, plus one.
            Axis2 outputAxis = Axis2.create(segment.getAxis().getType(), f, f2, (int)(1.0+2*c.getHeight()));
            Evaluable upscaler = chain.interpolate(segment);
            segment = upscaler.sample(outputAxis);
        }
        // map the near square segment to the path of the curve
        PathRenderer pr = new PathRenderer(segment, display);
        // draw the paths by using sheared transforms on a square path
        float oldDepth = Float.NaN;
        float oldValue = oldDepth;
        // The track width is converted into model units along X.
        double mapping = state.getTrackWidth() * xf.getScaleX();
        for (int i = 0; i < picks.size(); ++i) {
            float depth = (float) picks.getAxis().positionAt(i);
            float value = picks.valueAt(i);
            // Stops once the previous sample is below the visible range, so later samples are
            // skipped.
            if (oldDepth > f2 && !ViewerFlags.breakOnFirst) break;
            // get the grid value pair pointing to the current elevation
            if (depth >= f && !Float.isNaN(oldValue) && !Float.isNaN(oldDepth) && !Float.isNaN(value) && !Float.isNaN(depth)) {
                float rate = depth - oldDepth;
                // render a segment only once it spans at least one pixel
                if (!(model.toViewY(depth) - model.toViewY(oldDepth) < 1.0) || ViewerFlags.breakOnFirst) {
                    // transform the working view according to the previous and current samples
                    g.transform(model.getViewTransform());
                    // Clips to the depth band between the two samples so sheared paths do not
                    // overlap.
                    g.setClip(new Rectangle2D.Double(tbounds.getX(), oldDepth, tbounds.getWidth(), rate));
                    g.translate(oldValue, oldDepth);
                    // The shear makes the square path follow the value change over the span; rate
                    // is at least one pixel, so it is non-zero.
                    g.shear((value - oldValue) / rate, 0.0);
                    g.translate(0.0, -oldDepth);
                    // map the two unit segments to the width and length of the path
                    g.scale(mapping / 2.0, 1.0);
                    if (!display.isVisible()) {
                        // stretch the value range to the width of the path
                        double k = display.getHeight();
                        double k2 = display.getWidth();
                        // Maps the display's value range onto the path width.
                        g.scale(2 * k2 / (k2 - k), 1.0);
                        g.translate(-1.0 * (1 + k / k2) / 2, 0.0);
                    }
                    // fill the path with the bound paint
                    pr.paint(g);
                    // Transform and clip are restored after every segment, because each segment
                    // builds on the view transform again.
                    g.setTransform(savedTransform);
                    g.setClip(clip);
                    // store the next origin
                    oldDepth = depth;
                    oldValue = value;
                }
            } else {
                // the segment cannot be drawn yet; start a new one from this sample
                oldValue = value;
                oldDepth = depth;
            }
            if (ViewerFlags.breakOnFirst) break;
        }
    }

    private BufferedImage createTextureImage(WellCurveRenderer state, Rectangle c,
        ViewerModel display, Grid2D ws, FunctionFactories chain) {
        // interpolate the data once for all rows
        Evaluable interpolated = chain.interpolate(ws);
        // one pixel wide texture column
        BufferedImage texture = TextPainter.createImage(1, c.height);
        // access the texture colormap for color mapping of values to RGB
        ByteColorMap colorMap = (ByteColorMap) display.viewState.getValue();
        if (colorMap == null) return null;
        // skip empty sample axes
        SampledAxis zAxis = ws.getAxis();
        // An empty axis has no minimum or maximum, so no texture is made.
        if (zAxis.getCount() == 0) return null;
        // texture the whole viewport with its display colors
        double min = zAxis.getMinimum();
        double max = zAxis.getMaximum();
        for (int y = 0; y < c.height; ++y) {
            int py = y + c.y;
            // skip depths outside the sampled range
            double depth = model.toModelY(py);
            // Rows outside the sampled depth range stay unset in the texture.
            if (!(depth < min || depth > max && !ViewerFlags.breakOnFirst)) {
                double value = interpolated.evaluate(depth);
                int rgb = colorMap.getRGB( (float) value );
                texture.setRGB(0, y, rgb);
            }
            if (ViewerFlags.breakOnFirst) break;
        }
        return texture;
    }
}
