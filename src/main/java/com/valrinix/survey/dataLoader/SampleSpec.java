package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.GridPoint;

/** The corner samples fitted to a 3D survey's traces, with the value that goes with them (the fit's error). */
public class SampleSpec {
    /** No corners: the traces did not give a fit. */
    public static final SampleSpec EMPTY = new SampleSpec(new GridPoint[0], Double.NaN);

    /**
     * May be empty, as in EMPTY, whose value is NaN; check the length before reading corners.
     */
    public final GridPoint[] samples;
    public final double noDataValue;

    public SampleSpec(GridPoint[] samples, double noDataValue) {
        this.samples = samples;
        this.noDataValue = noDataValue;
    }
}
