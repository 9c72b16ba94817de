/*
 * Colours a raster from a volume product's samples through the volume's colour map. sampleMapping
 * is derived from the change handler through SampleMapFunction and is recomputed when the
 * product's display setting changes. The layer is attached to that mapping and to the opacity,
 * derived and samples holders, so a change in any of them triggers a redraw. paintRaster fetches
 * the mapped function and fills the region column by column.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.NullableRealFunction;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.IndexedSeries;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ui.ByteColorMap;

import java.awt.Rectangle;
import java.awt.image.WritableRaster;

public class VolumeRasterLayer extends VolumeSampleModel
   implements RasterPainter {
  private ActionBase sampleMapping = changeHandler.mapWith2(new SampleMapFunction(this));

  public VolumeRasterLayer(VolumeProduct product, AbstractVolumeRenderer volumeRenderer,
                           ViewModelBase viewModelBase) {
    super(product, volumeRenderer, viewModelBase);
    // Makes the sample mapping depend on the product's display setting, so it is recomputed when
    // that setting changes.
    sampleMapping.addDependencies(new ChangeSource[] {
        product.displayHolder
    });
    attachSources(new Observable2[] {
        sampleMapping, product.opacityHolder, product.derived
    });
    attachSources(new Observable2[] {
        product.samplesHolder
    });
  }

  /**
   * Turns a sample view into a nullable function. Its values come from the volume's sample
   * definition, and it is smoothed by a weighted-mean estimator over the model's sampled axis
   * using the volume's kernel.
   */
  public NullableRealFunction wrapSample(final SampleView sample) {
    final FunctionFactories w = volume.getSampleDefinition();
    return w.toFunctionWith(
       IndexedSeries.create(sample.applyFunction(new SampleLookupFunction(this, w))),
       WeightedMeans.createEstimator(model.getSampledAxis(), volume.getKernel()));
  }


  @Override
  public void paintRaster(final WritableRaster raster, final Rectangle region) {
    // endPaint runs in the finally block, so it is paired with beginPaint even on an early return
    // or an interruption.
    beginPaint();
    try {
      final ByteColorMap colorMap = volume.getColorMap();
      if (colorMap == null) return;
      final NullableRealFunction sampleFunc =
         (NullableRealFunction) sampleMapping.getValue();
      // Without a colour map or a computed mapping, the raster is left untouched.
      if (sampleFunc == null) return;
      drawColumns(raster, region, sampleFunc, colorMap);
    } finally {
      endPaint();
    }
  }

  /**
   * Each column is one position on the primary axis and each row one position on the secondary
   * axis. The function value at a column gives an evaluable, which is then sampled down the rows.
   * The raster must accept one int per pixel.
   */
  protected void drawColumns(final WritableRaster raster, final Rectangle region,
                             final NullableRealFunction sampleFunc,
                             final ByteColorMap colorMap) {
    final int right = region.x + region.width;
    final int bottom = region.y + region.height;
    final int[] colour = new int[1];
    final float stepX = (float) model.primaryAxis().getScale();
    final float stepY = (float) model.secondaryAxis().getScale();
    double depth = model.primaryFromScaled(region.x);
    for (int column = region.x; column < right; ++column) {
      // Checked once per column, so a cancelled paint stops within one column.
      ThreadInterruptGuard.checkInterrupted();
      final Evaluable evaluable = (Evaluable) sampleFunc.value(depth);
      // depth is advanced before the null check, so a skipped column still keeps the following
      // columns aligned. With a scale of 0.5 starting at 10.0, columns map to 10.0, 10.5, 11.0 and
      // so on.
      depth += stepX;
      // A column with no evaluable keeps whatever pixels the raster already held.
      if (evaluable == null && !ViewerFlags.skipFlag) continue;
      float inToThick = model.secondaryFromScaledFloat(region.y);
      for (int row = region.y; row < bottom; ++row) {
        final float value = evaluable.evaluate(inToThick);
        inToThick += stepY;
        // The colour array is reused for every pixel to avoid an allocation per pixel.
        colour[0] = colorMap.getRGB(value);
        raster.setDataElements(column, row, colour);
        if (ViewerFlags.skipFlag) break;
      }
      if (ViewerFlags.skipFlag) break;
    }
  }
}
