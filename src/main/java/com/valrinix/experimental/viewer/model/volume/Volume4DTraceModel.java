/*
 * Volume model for a Gather3DVariantProduct that produces surfaces from weighted samples of its
 * Volume4D. A SliceRequest built from a viewer goes through buildSeries, which asks buildOverlay
 * for data at key 2 or 3. buildOverlay samples the 4D volume at that key and converts to the
 * requested unit if needed. The product's seismic info then turns the result into a Surface, which
 * is clipped by the data space's inverse projection.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.interpolation.ArraySampler;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SliceRequest;
import com.valrinix.util.ValidationException;

public class Volume4DTraceModel extends AbstractVolumeProcessor {

    public Volume4DTraceModel(final Gather3DVariantProduct product) {
        super(product);
    }

    /**
     * Builds a quad weighted-means sampler over the inline, crossline, sample and weight axes,
     * applies it to the raw samples and evaluates the resulting function at x, which is the key
     * passed by buildOverlay.
     */
    private SampledVolume loadVolumeSample(Volume4D srcRaster, float x) {

        final ArraySampler weightedSelect = WeightedMeans.createQuad(srcRaster.getInlineAxis(),
                srcRaster.getCrosslineAxis(), srcRaster.getSampleAxis(), srcRaster.getWeightAxis());
        return (SampledVolume) factories.createWeighted(srcRaster.getSamples(), weightedSelect).valueAt(x);

    }

    @Override
    protected Grid2D computeSample(float x, float y, SeismicKind kind,
                                         float u, FunctionFactories factories) {
        // With no point sampling here, the inherited getSample, sampleAt and sampleWithDefaults
        // return null.
        return null;
    }

    @Override
    protected SeismicUnit getDefaultType() {
        return (SeismicUnit) ((Volume4D) getVolume()).getVolumeType();
    }

    @Override
    protected float getLevel(final BaseViewer index,
                             final SeismicKind key) {

        // Fixed level 3 for any viewer or kind, the same value getSeriesAlt uses as its key.
        return 3;
    }

    /** The fields VolumeVectorLayer draws: buildSeries and getSeriesAlt at the layer's unit and zoom. */
    public Surface createPrimaryField(final BaseViewer layer) {
        return buildSeries(new SliceRequest(layer));
    }

    public Surface createSecondaryField(final BaseViewer layer) {
        return getSeriesAlt(new SliceRequest(layer));
    }

    /**
     * Builds the curve for the given slice with key 2.
     */
    public Surface buildSeries(final SliceRequest index) {
        return buildSeries(index, 2.0f);
    }

    /**
     * Builds the curve for the given slice with key 3.
     */
    public Surface getSeriesAlt(
            final SliceRequest index) {
        return buildSeries(index, 3.0f);
    }

    private Surface buildSeries(final SliceRequest index, final float y) {

        // The request's primary palette is passed as the unit and its size settings as the level;
        // a null from buildOverlay, for example for a unit with no conversion, gives a null
        // surface.
        final DataVolume sample = buildOverlay(
                index.getPrimaryPalette(),
                index.getSizeSettings(), y);

        if (sample == null) {
            return null;
        }
        Surface result = ((Gather3DVariantProduct) product)
                .getSeismicInfo().createSeries(sample);

        return getDataSpace().getInverseProjection().clip(result);
    }

    @Override
    public DataVolume buildOverlay(final SeismicUnit Sdx,
                                         final float alt, final float keys) {
        // Only keys 2 and 3 are accepted: a key of 2.5, for instance, throws ValidationException
        // before any sampling.
        if (keys != 2.0f && keys != 3.0f) {
            throw new ValidationException(errorMessage);
        }

        final SampledVolume velocitySample = loadVolumeSample(
                (Volume4D) getVolume(), keys);

        if (velocitySample == null) {
            return null;
        }
        // The default type needs no conversion; other units go through createSequence, which
        // returns null when there is no transform to the product's target unit.
        if (getDefaultType().equals(Sdx)) {
            return createTraceSequence(velocitySample, alt);
        }
        return createSequence(velocitySample, alt, Sdx);

    }

    private static String errorMessage = xorToString(toXorChars(""));
    private static final int SECOND_OFFSET = 3;
    private static final int FIRST_OFFSET = 2;

    private static char[] toXorChars(String s) {
        final char[] str = s.toCharArray();
        if (str.length == 1) str[0] ^= 18;
        return str;
    }

    private static String xorToString(char[] chars) {

        for (int i = 0, l = chars.length; i < l; i++) {
            chars[i] ^= i % 5 == 0 ? 111
                    : i % 5 == 1 ? 100 : i % 5 == 2 ? 16 : i % 5 == 3 ? 44 : 18;

        }
        return (new String(chars)).intern();
    }

}
