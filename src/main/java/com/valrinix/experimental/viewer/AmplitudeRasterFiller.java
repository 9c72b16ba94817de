/*
 * Fills a rectangle of a raster with colors taken from amplitude values. For each pixel column it
 * fetches a one-dimensional function at that column's primary-axis position. It evaluates that
 * function down the secondary axis, multiplies each value by the shared color scale and writes the
 * color-map result into the raster. The constructor passes the product, renderer and base model to
 * the superclass and keeps the color-scale wrapper.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.ByteColorMap;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

public class AmplitudeRasterFiller extends VolumeRasterLayer {
    
    public AmplitudeRasterFiller(VolumeProduct product,AbstractVolumeRenderer r, ViewModelBase base,
            ValueWrapper cs) {
        super(product,r,base);
        colorScale = cs;
    }

    @Override
    protected void drawColumns(WritableRaster raster,
            final Rectangle bounds,
            NullableRealFunction eval,
            ByteColorMap colormap) {
        final boolean nullValues = ViewerFlags.skipFlag;
        final int xMax = bounds.x + bounds.width;
        final int yMax = bounds.y + bounds.height;
        // A single-element buffer is reused for every setDataElements call, so the raster's
        // transfer type must be int with one element per pixel.
        final int[] rgbData = {0};

        // These are the data-coordinate steps per pixel column and per pixel row; xx and xv
        // advance by them. With a step of 0.5 and bounds.x of 10, columns sample at
        // primaryFromScaled(10), then +0.5, then +1.0.
        float scl = (float)model.primaryAxis().getScale();
        float tscl = (float)model.secondaryAxis().getScale();
        
        double xx = model.primaryFromScaled(bounds.x);
        for (int x = bounds.x; x < xMax; x++) {
            // Could take a while
            ThreadInterruptGuard.checkInterrupted();
            
            Evaluable varField = (Evaluable) eval.value(xx);
            xx += scl;
            // A column whose function is null is skipped, and its pixels keep whatever the raster
            // already held.
            if (varField == null && !nullValues) {
                continue;
            }
            
            float xv = model.secondaryFromScaledFloat(bounds.y);
            for (int y = bounds.y; y < yMax; y++) {
                // The color scale is read again for each pixel and must hold a Float.
                float atValue = varField.evaluate(xv)*((Float)colorScale.getValue()).floatValue();
                xv += tscl;

                rgbData[0] = colormap.getRGB(atValue);
                raster.setDataElements(x, y, rgbData);
                
                if (nullValues) break;
            }
            if (nullValues) break;
        }
    }

    final private ValueWrapper colorScale;
}
