/*
 * Samples a DataVolume at fractional (row, series) positions by blending up to four surrounding
 * grid values, in float or double precision. create hands this sampler and a grid to a
 * ScaledTransform. The package-level static helpers let other classes reach the private sampling
 * methods. Every corner read goes through a bounds test, and a NaN corner makes the whole blend
 * NaN, because NaN times any factor stays NaN.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.experimental.sample.DataVolume;

/**
* <p/> Interpolates bilinearly between the samples of a data volume in (row, series)-space.
* <p/> Positions outside the sample grid give NaN.
*/
public class BilinearSampler implements FunctionKind {
	/**
	 * Shared instance; the constructor is private, so other code reaches the sampler through this
	 * field.
	 */
	public static BilinearSampler INSTANCE = new BilinearSampler();
	private static String name = z(z(""));

	/**
	 * @return low * (1.0 - factor) + high * factor
	 */
	private static double lerp (double factor, double low, double high) {
		return low * (1.0 - factor) + high * factor;
	}

	/**
	 * @return low * (1 - factor) + high * factor
	 */
	private static float lerp (float factor, float low, float high) {
		return low * (1 - factor) + high * factor;
	}

	private BilinearSampler () {
		// factory class
	}

	@Override
	public String toString () {
		return name;
	}

	@Override
	public Surface create (final DataVolume grid) {
		return new ScaledTransform(this, grid);
	}

	private float sampleFloat (final DataVolume data, final float row, final float series) {
		// Casts truncate, so x1 and y1 give the cell's lower corner and dX and dY the fraction
		// inside it. Row 2.25 and series 3.5 give x1 2, y1 3, dX 0.25 and dY 0.5. The last branch
		// then blends (2,3) with (2,4) and (3,3) with (3,4) at 0.5, and blends those two results
		// at 0.25.
		final int x1 = (int) row;
		final int y1 = (int) series;
		final int x2 = x1 + 1;
		final int y2 = y1 + 1;

		final float dX = row - x1;
		final float dY = series - y1;

		// Integer coordinates skip the neighbour whose weight would be zero. On the last row or
		// column that neighbour is out of range and reads as NaN, and NaN times zero is still NaN,
		// so without these branches edge samples would come back NaN.
		if (x1 == row && y1 == series) {
			return sampleAt(data, x1, y1);
		} else if (x1 == row) {
			return lerp(dY, sampleAt(data, x1, y1), sampleAt(data, x1, y2));
		} else if (y1 == series) {
			return lerp(dX, sampleAt(data, x1, y1), sampleAt(data, x2, y1));
		} else {
			return lerp(dX, //
					lerp(dY, sampleAt(data, x1, y1), sampleAt(data, x1, y2)), //
					lerp(dY, sampleAt(data, x2, y1), sampleAt(data, x2, y2)));
		}
	}

	private float sampleAt (final DataVolume data, final int x, final int y) {
		// Valid indices run from 0 to size-1 on the row and column axes.
		return x < 0 || y < 0 || x > data.getRowAxis().size() - 1 || y > data.getColumnAxis().size() - 1 ? Float.NaN : data.getFloat(x, y);
	}

	/**
	 * Same steps as sampleFloat in double precision, reading through getDouble.
	 */
	private double sampleDouble (final DataVolume data, final double row, final double series) {
		final int x1 = (int) row;
		final int y1 = (int) series;
		final int x2 = x1 + 1;
		final int y2 = y1 + 1;

		final double dX = row - x1;
		final double dY = series - y1;

		if (x1 == row && y1 == series) {
			return sampleAtDouble(data, x1, y1);
		} else if (x1 == row) {
			return lerp(dY, sampleAtDouble(data, x1, y1), sampleAtDouble(data, x1, y2));
		} else if (y1 == series) {
			return lerp(dX, sampleAtDouble(data, x1, y1), sampleAtDouble(data, x2, y1));
		} else {
			return lerp(dX, //
					lerp(dY, sampleAtDouble(data, x1, y1), sampleAtDouble(data, x1, y2)), //
					lerp(dY, sampleAtDouble(data, x2, y1), sampleAtDouble(data, x2, y2)));
		}
	}

	private double sampleAtDouble (final DataVolume data, final int x, final int y) {
		return x < 0 || y < 0 || x > data.getRowAxis().size() - 1 || y > data.getColumnAxis().size() - 1 ? Double.NaN : data.getDouble(x, y);
	}

	static float sampleFloatOf(final BilinearSampler sampler, final DataVolume src, final float row, final float series) {
		return sampler.sampleFloat(src, row, series);
	}

	static double sampleDoubleOf(final BilinearSampler sampler, final DataVolume src, final double row, final double series) {
		return sampler.sampleDouble(src, row, series);
	}

	// decodes the obfuscated string constants
	private static char[] z(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x24;
		}
		return chars;
	}

	private static String z(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 22;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 107;
				break;
			case 3:
				key = 102;
				break;
			default:
				key = 36;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
