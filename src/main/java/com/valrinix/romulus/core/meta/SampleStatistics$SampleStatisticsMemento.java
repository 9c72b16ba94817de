/*
 * Stores a SampleStatisticsSummary as a sample array plus five scalar statistics. refresh reads
 * them from the originator, and buildOriginator passes them back to the SampleStatisticsSummary
 * constructor in a fixed order.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class SampleStatistics$SampleStatisticsMemento extends Memento{

    private double[] percentiles;
    private double min;
    private double max;
    private double mean;
    private double variance;
    private double median;

    public SampleStatistics$SampleStatisticsMemento(SampleStatisticsSummary originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        // Holds whatever SampleStatisticsSummary.getSamples returns for the originator.
        percentiles = SampleStatisticsSummary.getSamples((SampleStatisticsSummary) getOriginator());
        min = ((SampleStatisticsSummary) getOriginator()).getMinimum();
        max = ((SampleStatisticsSummary) getOriginator()).getMaximum();
        mean = ((SampleStatisticsSummary) getOriginator()).getMean();
        variance = ((SampleStatisticsSummary) getOriginator()).getVariance();
        median = ((SampleStatisticsSummary) getOriginator()).getStdDev();
    }

    @Override
    public SampleStatisticsSummary buildOriginator() {

        // The arguments must follow the constructor's parameter order; since all five scalars are
        // doubles, a swap would still compile and would silently change the rebuilt values.
        return new SampleStatisticsSummary(percentiles, min, max, mean, variance, median);
    }
}
