/*
 * Captures a WellTraceExtractor's settings for serialisation and rebuilds an extractor from them.
 * refresh reads the wave type name, the sample rate and mementos of the low-pass and high-pass
 * sources. buildOriginator creates a new extractor for a wave type and restores the rate and any
 * captured sources by asking their mementos for their originators.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.earth.seismic.BufferedSeismicTraceSource;
import com.valrinix.earth.seismic.BufferedSeismicTraceSource.BufferedSeismicTraceSourceMemento;
import com.valrinix.earth.seismic.WaveType;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class WellTraceExtractor$WellTraceExtractorMemento extends Memento {
    private double relativeScale;
    private BufferedSeismicTraceSource.BufferedSeismicTraceSourceMemento lowFrequencySource;
    private BufferedSeismicTraceSource.BufferedSeismicTraceSourceMemento relativeSource;
    private String dataSetType;

    public WellTraceExtractor$WellTraceExtractorMemento(WellTraceExtractor source) throws SerialisationException {
        super(source);
    }

    /**
     * A null stored type builds the extractor with a null wave type; a name that is not a WaveType
     * constant makes valueOf throw IllegalArgumentException.
     */
    @Override
    protected WellTraceExtractor buildOriginator() {
        return buildOriginator(dataSetType == null ? null : WaveType.valueOf(dataSetType));
    }

    /**
     * Lets the caller supply the wave type instead of the stored one; sources that were not
     * captured are left unset on the new extractor.
     */
    public WellTraceExtractor buildOriginator(WaveType contextIdentifier) {
        WellTraceExtractor result = new WellTraceExtractor(contextIdentifier);
        result.setSampleRate(relativeScale);
        if (lowFrequencySource != null) {
            result.setLowPassSource((BufferedSeismicTraceSource) lowFrequencySource.getOriginator());
        }
        if (relativeSource != null) {
            result.setHighPassSource((BufferedSeismicTraceSource) relativeSource.getOriginator());
        }
        return result;
    }

    @Override
    public void refresh() throws SerialisationException {
        WellTraceExtractor source = (WellTraceExtractor) getOriginator();
        // The text of the trace store is kept as the type name, which buildOriginator later parses
        // with WaveType.valueOf.
        dataSetType = source.getTraceStore().toString();
        relativeScale = source.getSampleRate();

        // A source that is null, or a high-pass source without a file, leaves its memento field as
        // it was before this refresh.
        if (source.getLowPassSource() != null)
            lowFrequencySource = source.getLowPassSource().createMemento();
        if (source.getHighPassSource() != null && source.getHighPassSource().getFile() != null)
            relativeSource = source.getHighPassSource().createMemento();
    }

    public String getDataSetType() {
        return dataSetType;
    }
}
