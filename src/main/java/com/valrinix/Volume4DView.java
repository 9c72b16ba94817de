/*
 * A Volume4D whose data comes from a VolumeTraceCache. The three axes come from the SampleSource
 * and the sample axis from the cache's volume geometry. getTrace2 and amplitudeAt pass the stored
 * Settings to the cache, while getTrace asks the cache for statistics without them. getHeader
 * wraps a single amplitude in a ConstantGutValue, and isGathered always reports true.
 */
package com.valrinix;

import com.valrinix.earth.seismic.SeismicSection;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.DoubleArraySample1D;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleSource;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.Volume4D;

public class Volume4DView extends

        Volume4D {
    protected final VolumeTraceCache sampler;
    private final com.valrinix.earth.seismic.
            Settings

            volume;

    public Volume4DView(GeoReference geoReference,

                        com.valrinix.earth.seismic.Settings volume,

                        VolumeTraceCache sampler,
                        CurveProvider curveProvider,
                        SampleSource sampleSource) {
        super(
                geoReference,
                sampleSource.getFirstAxis(),
                sampleSource.getSecondAxis(),
                sampleSource.getThirdAxis(),
                sampler.getVolumeSet().
                        getGeometry().getSampleAxis(),
                curveProvider
        );
        this.volume = volume;

        this.sampler = sampler;

    }

    @Override
    public Grid2D getTrace2(int x3, int i, int j) {
        final double[]

                cell

                =

                sampler.getCellValues
                (x3, i, j, volume);
        // A null from the cache passes through as a null trace instead of an empty sample;
        // sampleDomain and sampleAxis are inherited from Volume4D.
        return cell ==

                null ? null :
                DoubleArraySample1D.create(
                        sampleDomain,
                        sampleAxis,
                        cell
                );
    }

    @Override
    public boolean isGathered() {
        return true;
    }

    protected float amplitudeAt(int line, int xline) {

        // Always reads index 0 of the third coordinate, so headers ignore x3: getHeader(5, 7, 3)
        // and getHeader(5, 7, 0) give the same value.
        return sampler.getCellFloat(line, xline,

                0,

                volume);
    }

    @Override
    public HeaderAccessor getHeader(int x1, int x2, int x3)

    {
        return new ConstantGutValue(

                amplitudeAt(x1, x2)
        );
    }

    public SeismicSection getTrace(
            int line, int xline) {

        return sampler.getCellStatistics(line, xline, 0);

    }

}
