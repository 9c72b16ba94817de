/*
 * Evaluates three surfaces that share domains and range at one point and combines their values,
 * with NaN marking a missing bound or value. The static factories and the shorter constructors
 * build the missing surfaces with ConstantExtrapolator or NaNExtrapolator. They all end in the
 * three-surface constructor, whose argument order fixes which surface becomes lower, middle and
 * upper. The double valueAt holds the logic and the float one delegates to it.
 */
package com.valrinix.experimental.interpolation;

import java.util.logging.Logger;

/**
* <p/>
*
* A Surface whose value is a base surface's value clamped between
* a lower and an upper surface
*/
public class BoundedSampler extends AbstractRectangleFunction {
	private static final Logger LOGGER = Logger.getLogger(BoundedSampler.class.getName());

	private final Surface lower;
	private final Surface upper;
	private final Surface middle;
	private static String[] messages = {z(z("")),
			z(z("")),
			z(z("")),
			z(z("")),
			z(z(""))};

	/**
	 * x != x is true only for NaN. With lower 1 and upper 5, a middle of 3 gives max(3, min(5, 1))
	 * = 3 and a middle of 0 gives 1. A middle of 7 exceeds the upper value, so a warning carrying
	 * x and y is logged and NaN is returned. A NaN lower value is returned as is, and so is the
	 * lower value when both others are NaN.
	 */
	@Override
	public double valueAt (final double x, final double y) {
		final double max = upper.valueAt(x, y);
		final double original = middle.valueAt(x, y);
		final double min = lower.valueAt(x, y);

		if (min == min && (max == max || original == original)) {
			// Upper missing: only the lower value limits the middle one.
			if (max != max) {
				return Math.max(original, min);
			} else if (original != original) {
				return Math.min(max, min);
			} else if (original > max) {
				LOGGER.warning(messages[3] + x + "" + y + messages[4]);

				return Double.NaN;
			} else {
				return Math.max(original, Math.min(max, min));
			}
		} else {
			return min;
		}
	}

	@Override
	public float valueAt (final float x, final float y) {
		// Widens to double, evaluates there and narrows the result.
		return (float) valueAt((double) x, (double) y);
	}

	/**
	 * Through bounded, base becomes the lower surface, a NaNExtrapolator over base the middle, and
	 * the ConstantExtrapolator the upper.
	 */
	public static BoundedSampler clamped (final Surface base, final double min) {
		return bounded (base, new ConstantExtrapolator (base, min));
	}

	/**
	 * The first argument becomes the lower surface, a NaNExtrapolator over it the middle, and the
	 * second argument the upper.
	 */
	public static BoundedSampler bounded (final Surface min, final Surface base) {
		return new BoundedSampler(min, new NaNExtrapolator(min), base);
	}

	public static BoundedSampler clampedBelow (final double min, final Surface base) {
		return bounded (new ConstantExtrapolator (base, min), base);
	}

	/**
	 * The first argument becomes the lower surface, the second the middle, and a NaNExtrapolator
	 * over the first the upper.
	 */
	public static BoundedSampler boundedSwapped (final Surface base, final Surface max) {
		return new BoundedSampler(base, max, new NaNExtrapolator(base));
	}

	public static BoundedSampler clampedAbove (final Surface base, final double max) {
		final ConstantExtrapolator maxExtrapolator = new ConstantExtrapolator(base, max);
		return boundedSwapped (base, maxExtrapolator);
	}

	public static BoundedSampler clampedAboveSwapped (final double min, final Surface base) {
		final ConstantExtrapolator extrapolator = new ConstantExtrapolator(base, min);
		return boundedSwapped (extrapolator, base);
	}

	/**
	 * Forwards by position: base becomes the lower surface, the ConstantExtrapolator built from
	 * min the middle, and max the upper.
	 */
	public BoundedSampler (final Surface base, final double min,
	                       final Surface max) {
		this(base, new ConstantExtrapolator(base, min), max);
	}

	public BoundedSampler (final Surface base, final double min, final double max) {
		this(base, new ConstantExtrapolator(base, min), new ConstantExtrapolator(base, max));
	}

	public BoundedSampler (final Surface base,
	                       final Surface min,
	                       final double max) {
		this(base, min, new ConstantExtrapolator(base, max));
	}

	/**
	 * The result takes its domains and range from min. base and max must equal min in all three,
	 * and the first mismatch found throws an IllegalArgumentException naming both values.
	 */
	public BoundedSampler (final Surface min,
	                       final Surface base,
	                       final Surface max) {
		super(min.getXDomain(), min.getYDomain(), min.getRange());
		if (!min.getXDomain().equals(base.getXDomain()))
			throw new IllegalArgumentException(messages[2]+min.getXDomain() +messages[0]+base.getXDomain()+"");
		if (!min.getYDomain().equals(base.getYDomain()))
			throw new IllegalArgumentException(messages[2]+min.getYDomain() +messages[0]+base.getYDomain()+"");
		if (!min.getRange().equals(base.getRange()))
			throw new IllegalArgumentException(messages[2]+min.getRange() +messages[0]+base.getRange()+"");
		if (!min.getXDomain().equals(max.getXDomain()))
			throw new IllegalArgumentException(messages[1]+min.getXDomain() +messages[0]+max.getXDomain()+"");
		if (!min.getYDomain().equals(max.getYDomain()))
			throw new IllegalArgumentException(messages[1]+min.getYDomain() +messages[0]+max.getYDomain()+"");
		if (!min.getRange().equals(max.getRange()))
			throw new IllegalArgumentException(messages[1]+min.getRange() +messages[0]+max.getRange()+"");

		this.lower = min;
		this.middle = base;
		this.upper = max;
	}

	// decodes the obfuscated string constants
	private static char[] z(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x7d;
		}
		return chars;
	}

	private static String z(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 5) {
			case 0:
				key = 81;
				break;
			case 1:
				key = 5;
				break;
			case 2:
				key = 112;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 125;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
