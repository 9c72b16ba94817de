/*
 * Keeps an InterpolatingPercentileStrategy as its values and two bounds: refresh reads them
 * through the strategy's static accessors, and buildOriginator passes them back to the strategy's
 * constructor.
 */
package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Saved state of an {@link InterpolatingPercentileStrategy}: its sorted values and its bounds.
 */
public class InterpolatingPercentileStrategy$InterpolatingPercentileStrategyMemento extends Memento {

    private double[] values;
    private double lower;
    private double upper;

    public InterpolatingPercentileStrategy$InterpolatingPercentileStrategyMemento(InterpolatingPercentileStrategy originator)
            throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        InterpolatingPercentileStrategy originator = (InterpolatingPercentileStrategy) getOriginator();
        Range2 bounds = InterpolatingPercentileStrategy.boundsOf(originator);
        // Cloned so that later changes to the returned array leave the saved values as they were.
        values = InterpolatingPercentileStrategy.valuesOf(originator).clone();
        // The bounds come back as objects; each must be a Number, or the cast fails.
        lower = ((Number) bounds.getLower()).doubleValue();
        upper = ((Number) bounds.getUpper()).doubleValue();
    }

    @Override
    protected MementoProvider buildOriginator() {
        return new InterpolatingPercentileStrategy(values, lower, upper);
    }
}
