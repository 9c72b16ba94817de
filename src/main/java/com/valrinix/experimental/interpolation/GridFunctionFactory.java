/*
 * Turns a Grid2D into a one-variable function. The grid's values are copied into a double array
 * and read back through a WindowedInterpolator that every function built by this factory shares.
 * Grids whose base axis is not a Series are first resampled through the fallback factory onto a
 * denser axis.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;
import com.valrinix.experimental.sample.Series;

import com.valrinix.lib.math.WindowedInterpolator;

/**
 * <p/> Builds functions that interpolate a grid's values along its series axis.
 * Grids on any other axis are first resampled through the fallback factory
 * at twelve times their size.
 */
public class GridFunctionFactory implements FunctionFactories {

	/**
	 * Shared by all TransformedGridFunctions this instance creates, which reach it through
	 * getCache.
	 */
	private final WindowedInterpolator cache = new WindowedInterpolator();
	private final FunctionFactories fallback = CONSTANT_I;
	private static String[] texts = {z(z("")),
			z(z(""))};

	@Override
	public Evaluable toFunction(final Grid2D grid) {
		if (grid == null) {
			return null;
		}
		// An empty grid yields a NaNFunction over the same domain and range instead of an empty
		// sample array.
		if (grid.size() == 0) {
			return new NaNFunction(grid.getDomain(), grid.getRange());
		}

		Grid2D series = grid;

		SampledAxis ordinate = series.getBase();
		if (!(ordinate instanceof Series)) {
			final SampledAxis indexes = ordinate;
			// Keeps the same float start and end; for example, 10 samples become 120.
			final SampledAxis times = Axis2.ofCount (indexes.getDomain(), indexes.getFloatStart(), indexes.getFloatEnd(), indexes.size() * 12);
			series = fallback.toFunction (series).sample(times);
		}
		final Grid2D grd = series;

		// The cast needs the possibly resampled grid's base to be a Series, otherwise it throws
		// ClassCastException.
		final Series map = (Series) grd.getBase();
		double range [] = new double[grd.size()];
		for (int i=0;i<grd.size();i++) {
			range[i] = grd.getFloat(i);
		}
		return new TransformedGridFunction(this, grd.getDomain(), grd.getRange(), range, map);
	}

	@Override
	public NullableRealFunction toFunctionWith(final SampleView data, final ArraySampler sampler) {
		// Always throws; this factory offers no sampler-based path.
		throw new UnsupportedOperationException(texts[0]);
	}

	@Override
	public String toString () {
		return texts[1];
	}

	static WindowedInterpolator getCache(final GridFunctionFactory factory) {
		return factory.cache;
	}

	// decodes the obfuscated string constants
	private static char[] z(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x52;
		}
		return chars;
	}

	private static String z(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 125;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 121;
				break;
			default:
				key = 82;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
