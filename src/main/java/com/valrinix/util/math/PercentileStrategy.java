/*
 * Contract for mapping between values and percentiles with bounds, serialisable through
 * MementoProvider.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.MementoProvider;

public interface PercentileStrategy extends MementoProvider {
    Range2 getBounds();

    double getUpperBound();

    double valueAtPercentile(double p);

    double percentileOf(double value);

    double getLowerBound();
}
