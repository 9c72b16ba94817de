/*
 * Volume model for a Gather3DProduct whose tiles, rasters and overlays are read whole from
 * Volume4D data held by the product rather than sampled point by point. Each entry point returns
 * null unless the requested unit and space match what it serves. Tiles come from the secondary
 * volume, rasters from the tertiary volume and overlays from the overlay volume.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.SeismicUnit;

public class Volume4DModel extends AbstractVolumeProcessor {

    public Volume4DModel(final Gather3DProduct product) {
        super(product);
    }

    @Override
    public SampleView renderTile(final float x, final SeismicUnit space, final SeismicKind key, final float u, final GeoReference spaceDbo, Series dbs) {
        // Reference comparisons: a tile exists only for the product's own target unit in this
        // model's data space, and any other unit or space gives null.
        if (space != ((Gather3DProduct) product).getTargetUnit()) return null;
        if (spaceDbo != getDataSpace()) return null;

        Volume4D srcRaster = (Volume4D) ((Gather3DProduct) getProduct()).getSecondaryVolume();

        SampledVolume componentData = srcRaster.getTrace(1);

        DataVolume rendered = ArrayOperations.sampleVolume(componentData, x, factories);
        if (rendered == null) {
            return null;
        }
        return rendered.getView();
    }

    @Override
    public SampleView createRaster(final float x, final SeismicUnit space, final SeismicKind key, final float u, final GeoReference spaceDbo, Series dbs) {
        if (space != ((Gather3DProduct) product).getTargetUnit()) return null;
        if (spaceDbo != getDataSpace()) return null;

        // Rasters read component 0 of the tertiary volume with the alternate sampler, while
        // renderTile reads component 1 of the secondary volume.
        Volume4D srcRaster = (Volume4D) ((Gather3DProduct) getProduct()).getTertiaryVolume();

        SampledVolume componentData = srcRaster.getTrace(0);

        DataVolume rendered = ArrayOperations.sampleVolumeAlternate(componentData, x, factories);
        if (rendered == null) {
            return null;
        }
        return rendered.getView();
    }

    @Override
    protected Grid2D computeSample(float x, float y, SeismicKind kind, float u, FunctionFactories factories) {
        // With no point sampling, the inherited getSample, sampleAt and sampleWithDefaults all
        // return null for this model.
        return null;
    }

    @Override
    public SeismicUnit getDefaultType() {
        return (SeismicUnit) ((Volume4D) getVolume()).getVolumeType();
    }

    public CurveProvider getDataRange() {
        return ((Volume4D) getVolume()).getDataRange();
    }

    @Override
    public DataVolume buildOverlay(SeismicUnit sdx, float level, float keys) {
        // Only the default type, the volume type of getVolume(), is served; no conversion to other
        // units happens here.
        if (sdx != getDefaultType()) {
            return null;
        }

        Volume4D srcRaster1 = (Volume4D) ((Gather3DProduct) getProduct()).getOverlayVolume();

        SampledVolume right = srcRaster1.getTrace(1);
        SampledVolume left = srcRaster1.getTrace(0);

        // Both components become sequences at the same level before they are combined in a
        // MagnitudeGrid.
        DataVolume rightSeries = ArrayOperations.createSequence(right, level, factories);
        DataVolume leftSeries = ArrayOperations.createSequence(left, level, factories);

        return new MagnitudeGrid(this, rightSeries, rightSeries, leftSeries);
    }

}
