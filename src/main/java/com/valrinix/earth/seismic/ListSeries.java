package com.valrinix.earth.seismic;

public class ListSeries extends SampledSeries {

	// INSTANCE VARIABLES

	/**
	 * The amplitude samples of this series
	 */
	protected final double[] values;

	// CONSTRUCTORS

	public ListSeries(double[] values, double step) {
		super(values.length == 1 ? step : step / (values.length - 1));
		this.values = values;
	}

	@Override
	public double valueAt(int i) {
		return values[i];
	}

	@Override
	public int size() {
		return values.length;
	}

}
