package com.valrinix.earth.seismic;

/**
 * The ValueSeries class implements a view over a fixed-size array of amplitude
 * samples together with the associated abscissa spacing.
 */
public class ValueSeries extends SampledSeries {
	
	// FIELDS
	
	/**
	 * The array of amplitude samples represented by this series
	 * <p>
	 * <code>
	 * protected final double[] values
	 * </code>
	 * </p>
	 */
	protected final double[] values;
	
	// CONSTRUCTORS
	
	/**
	 * Constructs a series over the provided samples; the given length is
	 * divided evenly among the sample intervals.
	 * 
	 * @param values
	 *            the array of amplitude samples
	 * @param step
	 *            the total abscissa length, or the step itself for a single
	 *            sample
	 */
	public ValueSeries(double[] values, double step) {
		super(values.length == 1 ? step : step / (values.length - 1));
		this.values = values;
	}
	
	// PUBLIC METHODS
	
	@Override
	public double valueAt(int i) {
		return values[i];
	}
	
	@Override
	public int size() {
		return values.length;
	}
	
}
