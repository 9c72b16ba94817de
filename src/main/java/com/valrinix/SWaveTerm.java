package com.valrinix;

/** A data set that the sweep (SetPositions) makes: its settings are set under the sweep's names (SweepSettings). */
public class SWaveTerm extends WellDataModel {
    public final SweepSettings changeSupport = new SweepSettings(settings);

    public SWaveTerm(ProcessingViewModel processing) {
        super(processing);
    }
}
