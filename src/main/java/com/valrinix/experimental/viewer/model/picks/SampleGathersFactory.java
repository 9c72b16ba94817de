/*
 * Builds a per-line map of SampleLineGathers from a map of series sources. Each entry keeps its
 * line key, takes its line geometry from the source's domain and uses the source's column axis.
 * All lines share the offset and frequency axes passed in. A global stop flag can end the loop
 * early, and the partial map is returned.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.seismic.SentinelBase;

import fj.F3;

import java.util.HashMap;
import java.util.Map;

/**
 * Fábrica de gathers de líneas 2D a partir de fuentes de muestras.
 */
class SampleGathersFactory implements F3<Map<String, ? extends SeriesSource>, Series, Series, Map<String, SampleLineGathers>> {

    final RMOModel owner;

    SampleGathersFactory(final RMOModel owner) {
        this.owner = owner;
    }

    public Map<String, SampleLineGathers> createSampleGathers(final Map<String, ? extends SeriesSource> samples,
                                                                        Series offsetSample, Series frequencySample) {
        final Map<String, SampleLineGathers> lines = new HashMap<String, SampleLineGathers>();
        for (final Map.Entry<String, ? extends SeriesSource> entry : samples.entrySet()) {
            final String line = entry.getKey();
            final SeriesSource sample = entry.getValue();
            // The domain is cast to NullNode, so a source whose domain is anything else throws
            // ClassCastException.
            final SampleLineGathers lineGathers = new SampleLineGathers(this,
                                  ((NullNode)sample.getDomain()).getLayer(),
                                  sample.getColumnAxis(), offsetSample, frequencySample,
                                  SentinelBase.INSTANCE, sample);
            lines.put(line, lineGathers);
            // The check runs after put, so a stopped run keeps the line just built. With three
            // lines and the flag raised during the first, the map holds one entry.
            if (RMOProduct.stopFlag != 0) break;
        }
        return lines;
    }

    @Override
    public Map<String, SampleLineGathers> f(final Map<String, ? extends SeriesSource> samples,
                                            Series offsetSample, Series frequencySample) {
        return createSampleGathers(samples, offsetSample, frequencySample);
    }
}
