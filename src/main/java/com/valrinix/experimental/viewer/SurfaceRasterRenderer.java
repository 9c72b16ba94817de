/*
 * Base renderer that paints a surface into a raster through a colour map, using the view model to
 * turn pixel positions into model coordinates. It listens to the model and to the length of both
 * axes. initialize, repaint, refresh, invalidate and refreshState all end in reset. The raster
 * fill walks column by column and is bracketed by beginPaint and endPaint.
 */
package com.valrinix.experimental.viewer;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.WritableRaster;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.ui.ByteColorMap;

public abstract class SurfaceRasterRenderer extends com.valrinix.viz.AbstractBoundsNotifier {
    protected final ViewModelBase model;
    protected final AbstractEventListener modelListener = new EventRefreshHandler(this);
    protected final AbstractEventListener rangeListener = new EventHandlerAdapter(this);
    /**
     * Read once at the start of each renderRaster call, so a change made while a fill is running
     * does not reach that fill.
     */
    public static boolean cancelled = false;

    public SurfaceRasterRenderer(ViewModelBase viewModelBase) {
        model = viewModelBase;
        viewModelBase.addListener(modelListener);
        viewModelBase.primaryAxis().length.addListener(rangeListener);
        viewModelBase.secondaryAxis().length.addListener(rangeListener);
    }

    protected void initialize() {
        reset();
    }

    protected void refresh() {
        reset();
    }

    /** Callers name refresh also refreshState and invalidate, and reset (redraw all) also repaint. */
    protected void invalidate() {
        refresh();
    }

    protected void repaint() {
        reset();
    }

    protected void refreshState() {
        refresh();
    }

    // Fills the raster pixel by pixel with the colour of the surface value at each model position.
    protected void renderRaster(WritableRaster raster, Rectangle rectangle, Surface surface, ByteColorMap byteColorMap) {
        boolean cancelled = SurfaceRasterRenderer.cancelled;
        // When the surface or the colour map is missing, nothing is painted and beginPaint is not
        // called.
        if (surface == null || byteColorMap == null)
            return;
        beginPaint();
        try {
            // The surface is clipped to the model region under the rectangle before sampling.
            surface = surface.clip(model.boundsOf((Shape) rectangle));
            int maxX = rectangle.x + rectangle.width;
            int maxY = rectangle.y + rectangle.height;
            // setDataElements gets one int per pixel, so the raster must hold one int element per
            // pixel, such as packed RGB.
            int[] pixel = new int[1];
            double xStep = model.primaryAxis().getScale();
            double yStep = model.secondaryAxis().getScale();
            // Model x for the first column; each further column adds the primary axis scale. For
            // rectangle.x 10 and width 3, the columns are 10, 11 and 12.
            double startX = model.primaryFromScaled((double) rectangle.x);
            int x = rectangle.x;
            while (x < maxX) {
                // Checked once per column, so an interrupt is noticed within one column of pixels.
                checkInterrupted();
                // The y position restarts at the rectangle's top for every column and grows by the
                // secondary scale per row.
                double yValue = model.secondaryFromScaled((double) rectangle.y);
                for (int y = rectangle.y; y < maxY; y++) {
                    float value = (float) surface.valueAt(startX, yValue);
                    yValue += yStep;
                    pixel[0] = byteColorMap.getRGB(value);
                    raster.setDataElements(x, y, pixel);
                    // If the snapshot is set, the fill stops after the first pixel.
                    if (cancelled) {
                        break;
                    }
                }
                startX += xStep;
                x++;
                if (cancelled) {
                    break;
                }
            }
        } finally {
            // endPaint runs even when sampling or checkInterrupted leaves the loop by an
            // exception.
            endPaint();
        }
    }
}
