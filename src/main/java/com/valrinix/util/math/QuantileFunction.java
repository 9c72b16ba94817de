/*
 * Answers percentile questions, on a 0 to 100 scale, from a QuantileBin1D whose min and max are
 * captured as a Range2 at construction. Requests are turned into fractions for the bin. Results
 * that fall outside the captured range, or that are not finite, are snapped to the bin's min or
 * max near the ends of the scale. A Memento is got from an InterpolatingPercentileStrategy held in
 * mementoSource.
 */
package com.valrinix.util.math;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.ResettableLazy;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import hep.aida.bin.QuantileBin1D;

/**
 * Percentile strategy backed by a <code>QuantileBin1D</code>.
 */
public class QuantileFunction implements PercentileStrategy
{
	private static DoubleArrayList PERCENTILES;

	static
	{
		PERCENTILES = new DoubleArrayList();
		// Fills 101 fractions: 0.0, 0.01, …, 1.0.
		for (int i = 0; i < 101; i++) PERCENTILES.add(i / 100.0);
		PERCENTILES.trimToSize();
	} 

	private final Range2 range;
	private final QuantileBin1D quantiles;
	private ResettableLazy mementoSource = new QuantileComputer(this);

	public QuantileFunction(QuantileBin1D histogram)
	{
		range = new Range2(Double.valueOf(histogram.min()), 
				Double.valueOf(histogram.max()));
		quantiles = histogram;
	}

	@Override
	public double getLowerBound()
	{
		// This returns the effective width of the range, not its lower end.
		return range.getEffectiveWidth();
	}

	@Override
	public double getUpperBound()
	{
		// This is the larger absolute end of the range: for [-5, 3] it is 5.
		return Math.max(Math.abs(((Double)range.getLower())
			.doubleValue()), Math.abs(((Double)range
			.getUpper()).doubleValue()));
	}

	@Override
	public double valueAtPercentile(double percentile)
	{
		double currentValue = Double.NaN;
		try		
		{
			// Percent becomes a fraction, e.g. 50 becomes 0.5; an index failure in the bin leaves
			// NaN.
			currentValue = quantiles.quantile(percentile / 100.0);
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			// leave the value as NaN
		}
		if (Double.isInfinite(currentValue) || Double.isNaN(currentValue)
			|| currentValue < ((Double) range.getLower()).doubleValue()
			|| currentValue > ((Double) range.getUpper()).doubleValue())
		{
			// The upper end is tested first. If neither end matches, the value is returned
			// unchanged, even when it is out of range or NaN.
			if (percentile > 99.98 || 
				MathUtil.nearlyEqual(currentValue,
					((Double) range.getUpper()).doubleValue()))
				return quantiles.max();
			if (percentile < 0.02 || 
				MathUtil.nearlyEqual(currentValue,
					((Double) range.getLower()).doubleValue()))
				return quantiles.min();
		}
		return currentValue;
	}

	@Override
	public double percentileOf(double value)
	{
		// The bin's fraction is scaled back to percent, so 0.25 becomes 25.
		return 100.0 * quantiles.quantileInverse(value);
	}

	@Override
	public Range2 getBounds()
	{
		return range;
	}

	@Override
	public String toString()
	{
		return range.toString();
	}

	/**
	 * Returns the Memento of the lazily built interpolating strategy.
	 */
	@Override
	public Memento getMemento() throws SerialisationException
	{
		// A ClassCastException results if mementoSource.get() returns any other type.
		return ((InterpolatingPercentileStrategy) mementoSource.get()).getMemento();
	}

	/**
	 * Returns the shared static list itself, so any change by a caller is seen everywhere.
	 */
	static DoubleArrayList getPercentiles()
	{
		return PERCENTILES;
	}

	static QuantileBin1D getBin(QuantileFunction qf)
	{
		return qf.quantiles;
	}

	static Range2 getRangeOf(QuantileFunction qf)
	{
		return qf.range;
	}
}
