/*
 * Describes one interface between two media through their MediumPair, plus two reflection values
 * at angles x and y. Each value is the pair's reflectivity plus an offset, which is zero by
 * default or Gaussian noise when built through createWithNoise; both are fixed at construction.
 * The getters pass through to the pair's cached intercept, gradient and velocity contrast under
 * other names, and getTotalTime adds the two stored values.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.function.GaussianNoiseFunction;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Angle;

public class RaySegment
{

	private final MediumPair pair;
	/**
	 * Reflectivity at the first angle plus its offset; rightTime holds the same for the second
	 * angle.
	 */
	final double leftTime;
	final double rightTime;
	private transient int hashCache;
	private transient String stringCache;

	private static String prefix = decodeString(decodeKey(""));

	public RaySegment(MediumPair pair, Angle x, Angle y)
	{
		this(pair, x, y, 0D, 0D);
	}

	public RaySegment(MediumPair pair, Angle x, Angle y, double x1, double x2)
	{
		this.pair = pair;
		// The pair's travelTime returns the ray model's reflectivity, so 0.05 at x with x1 = 0.01
		// stores 0.06.
		this.leftTime = pair.travelTime(x) + x1;
		this.rightTime = pair.travelTime(y) + x2;
	}

	public static RaySegment create(IsotropicRock minA, IsotropicRock minB, Angle x, Angle y)
	{
		return new RaySegment(new MediumPair(minA, minB), x, y);
	}

	public static RaySegment createWithModel(IsotropicRock minA, IsotropicRock minB, Angle x, Angle y, ReflectionApproximation approx)
	{
		MediumPair pair = new MediumPair(minA, minB, approx);
		return new RaySegment(pair, x, y);
	}

	public double travelTime(Angle x)
	{
		return pair.travelTime(x);
	}

	/**
	 * Returns the pair's gradient, which the pair keeps in sWaveValue.
	 */
	public double getLeftPWave()
	{
		return pair.getSWaveValue();
	}

	/**
	 * Returns the pair's intercept, which the pair keeps in pWaveValue.
	 */
	public double getLeftSWave()
	{
		return pair.getPWaveValue();
	}

	public double getLeftTime()
	{
		return leftTime;
	}

	public double getRightTime()
	{
		return rightTime;
	}

	public double getTotalTime()
	{
		return leftTime + rightTime;
	}

	/**
	 * Returns the pair's velocity contrast.
	 */
	public double getRightSWave()
	{
		return pair.getDensityValue();
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof RaySegment) {
			RaySegment segment = (RaySegment) obj;

			// The pairs must be equal by their media, and each stored value must match within
			// 1.0E-5; for example, 0.100000 and 0.100004 count as equal.
			return new EqualsBuilder().append(pair, segment.pair).isEquals() &&
					MathUtil.equalsWithin(leftTime,
							segment.leftTime, 1.0E-5D)
					&& MathUtil.equalsWithin(rightTime,
					segment.rightTime, 1.0E-5D);
		}
		return false;
	}

	@Override
	public int hashCode()
	{
		// Times are compared with a tolerance in equals, so only the pair takes part here.
		if (hashCache == 0) {
			hashCache = new HashCodeBuilder().append(pair)
					.toHashCode();
		}
		return hashCache;
	}

	@Override
	public String toString()
	{
		if (stringCache == null) {
			// Built once from prefix and the pair's text; the pair caches its own string as well.
			stringCache = prefix + pair.toString();
		}
		return stringCache;
	}

	public static RaySegment createWithNoise(IsotropicRock minA, IsotropicRock minB, Angle x, Angle y,
										 ReflectionApproximation raymodel, double t, double t2)
	{
		MediumPair pair = new MediumPair(minA, minB, raymodel);
		// Each angle gets its own offset: the first comes from gaussian(t) and the second from
		// gaussian(t2).
		final double err1 = GaussianNoiseFunction.gaussian(t);
		final double err2 = GaussianNoiseFunction.gaussian(t2);
		return new RaySegment(pair, x, y, err1, err2);
	}

	/**
	 * A lone character is XORed with ';' before decodeString applies its five-value key.
	 */
	private static char[] decodeKey(String inp)
	{
		char[] chars = inp.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= ';';
		}
		return chars;
	}

	private static String decodeString(char[] data)
	{
		int i=0, len=data.length;
		for (char[] key = data; len > i; ++i) {
			char[] chars = key;
			int mask;
			switch (i % 5) {
				case 0:
					mask = 1;
					break;
				case 1:
					mask = 28;
					break;
				case 2:
					mask = 101;
					break;
				case 3:
					mask = 97;
					break;
				default:
					mask = 59;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(data).intern();
	}

}
