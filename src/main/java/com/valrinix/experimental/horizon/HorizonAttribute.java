/*
 * Holds a shared set of horizon attribute functions as static constants, each a DomainFunction
 * built over SentinelBase.DEFAULT. A subclass computes the attribute of one sample by overriding
 * either sample or evaluateFloat. The two default bodies call each other, so a subclass must
 * override at least one of them, or a call recurses until the stack overflows.
 */
package com.valrinix.experimental.horizon;

import com.valrinix.experimental.interpolation.DomainFunction;
import com.valrinix.experimental.seismic.SentinelBase;

public abstract class HorizonAttribute<T> extends DomainFunction {
    /** Debug switch the attribute loops read and toggle. */
    public static boolean StepIntoParent;


    public static final HorizonAttribute DIRECT = new DirectAttribute();
    public static final HorizonAttribute ARITHMETIC_MEAN = new ArithmeticMeanAggregator();
    public static final HorizonAttribute ROOT_MEAN_SQUARE = new RootMeanSquareAggregator();
    public static final HorizonAttribute MAX = new MaxAggregator();
    public static final HorizonAttribute PRIMARY_SAMPLE = new PrimarySampleFunction();
    public static final HorizonAttribute SECONDARY_SAMPLE = new SecondarySampleFunction();
    public static final HorizonAttribute POSITIVE_AMPLITUDE = new PositiveAmplitudeSampler();
    public static final HorizonAttribute NEGATIVE_AMPLITUDE = new NegativeAmplitudeSampler();
    public static final HorizonAttribute AMPLITUDE = new AmplitudeSampler();
    public static final HorizonAttribute SAMPLED = new SampledAttribute();
    public static final HorizonAttribute PRIMARY_VALUE = new PrimaryValueFunction();
    public static final HorizonAttribute SECONDARY_VALUE = new SecondaryValueFunction();
    public static final HorizonAttribute SUM = new SumAggregator();

    public static boolean enabled;

    public HorizonAttribute() {
        // Every attribute is built over the same SentinelBase.DEFAULT domain, and no constructor
        // takes a domain of its own.
        super(SentinelBase.DEFAULT);
    }

    /**
     * The attribute of one sample (a window of a trace). A subclass gives either this or
     * {@link #evaluateFloat(Object)}; each hands on to the other.
     */
    public float sample(T sample) {
        return evaluateFloat(sample);
    }

    @Override
    public float evaluateFloat(Object argument) {
        // The cast to T is unchecked because T is erased, so an argument of the wrong type is only
        // caught when a subclass's typed sample override receives it.
        return sample((T) argument);
    }
}
