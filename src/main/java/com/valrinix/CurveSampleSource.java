/*
 * Turns one well's sample provider into three volumes for a triple-result consumer. The first
 * comes from getSample, the second from getPrimarySample and the third from getSecondarySample.
 * Each volume ignores x and y and asks the owning ValueMapper to scale its sample at z. The static
 * getters return the primary and secondary samples themselves, without wrapping them in volumes.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.SurfaceFunction;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.viewer.model.SampleProvider;
import com.valrinix.process.TripleResultProvider;

/**
 * A well's P impedance, S impedance and density as volumes that are the same at every lateral position: each
 * the well's curve interpolated at the vertical coordinate.
 */
class CurveSampleSource implements TripleResultProvider {
    final ValueMapper owner;
    final SampleProvider provider;
    /** The owner, as the volume functions read their curve through it. */
    final ValueMapper sampler;

    CurveSampleSource(ValueMapper owner, SampleProvider provider) {
        this.owner = owner;
        this.provider = provider;
        // sampler and owner hold the same object.
        this.sampler = owner;
    }

    static Grid2D getPrimary(CurveSampleSource source) {
        return source.provider == null ? null : source.provider.getPrimarySample();
    }

    static Grid2D getSecondary(CurveSampleSource source) {
        return source.provider == null ? null : source.provider.getSecondarySample();
    }

    /**
     * A null sample gives a null volume rather than a volume with no values.
     */
    private Volume2 volumeOf(Grid2D sample) {
        return sample == null ? null : new CurveVolume(owner, sample);
    }

    @Override
    public Volume2 getFirst() {
        return provider == null ? null : volumeOf(provider.getSample());
    }

    @Override
    public Volume2 getSecond() {
        return provider == null ? null : volumeOf(provider.getPrimarySample());
    }

    @Override
    public Volume2 getThird() {
        return provider == null ? null : volumeOf(provider.getSecondarySample());
    }

    private static class CurveVolume extends SurfaceFunction {
        final ValueMapper owner;
        final Grid2D sample;

        CurveVolume(ValueMapper owner, Grid2D sample) {
            // Both lateral units are metres and the vertical unit is the sample axis's unit, so z
            // is read in that unit.
            super(DistanceUnit.METRE, DistanceUnit.METRE, sample.getValueType(), sample.getAxis().getUnit());
            this.owner = owner;
            this.sample = sample;
        }

        @Override
        public double valueAt(double x, double y, double z) {
            // When scaleValue returns null the volume yields NaN instead of throwing on unboxing.
            Float value = owner.scaleValue(z, sample);
            return value == null ? Double.NaN : value.doubleValue();
        }

        @Override
        public float valueAt(float x, float y, float z) {
            // The float overload widens its arguments to double and narrows the result back to
            // float.
            return (float) valueAt((double) x, (double) y, (double) z);
        }
    }
}
