package com.valrinix.earth.seismic;

/**
 * Base class for series of numbers.
 * Use {@link #shifted(int, int)} to obtain a proxy view of the same series data
 * without copying it.
 */
public abstract class SeriesBase {

	/**
	 * Predefined shared series instance.
	 */
	public static final SeriesBase emptySeries = new NanValue();
	public static boolean enabled;
    
    /**
     * Gives the amplitude of the series at certain index.
     * @param i the index to get element data from.
     * @return amplitude (value) of the trace at the index.
     */
    abstract public double sampleAt(int i);
	
	/**
	 * Creates a series of constant value.
	 * @param value the value to be returned for all possible indexes.
	 * @return new constant series.
	 */
	public static SeriesBase ofConstant(double value)
	{
		return new ConstantSeries(value);
	}
	
	/**
	 * Creates series from pairs of values.
	 * @param depths first values of the pairs.
	 * @param values second values of the pairs.
	 * @return new series based on pairs of values.
	 */
	public static SeriesBase ofPairs(double []depths, double []values)
	{
		return new RatioCurve(depths, values);
	}
	
    /**
     * Gives the square of the amplitude of the series at certain index.
     * @param i the index to get element data from.
     * @return amplitude (value)<sup>2</sup> of the trace at the index.
     */
    public double squareAt(int i) {
		double value = this.sampleAt(i);
		return value*value;
	}

	/**
	 * Creates shifted accessor to the trace data.
	 * @param stripeIndex the index to start from.
	 * @param seriesSize the eventual size of the shifted series.
	 * @return accessor to the same data with some offset.
	 */
	public SeriesBase shifted(int stripeIndex, int seriesSize)
	{
		return new ShiftedSeries(this, stripeIndex, seriesSize);
	}
}
