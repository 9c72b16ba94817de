/*
 * Pairs two media across an interface and asks a ReflectionApproximation (by default one shared
 * ShueyApproximation) for their reflection values. travelTime passes an angle straight to the
 * model's reflectivity on every call. Intercept, gradient and velocity contrast are computed
 * together by recompute on the first getter call and then cached; nothing in this class sets stale
 * back to true. equals and hashCode depend only on the two media, so pairs with different ray
 * models compare equal.
 */
package com.valrinix.earth.medium;

import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.earth.rays.ShueyApproximation;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Angle;

public class MediumPair
{
	public static final ShueyApproximation DEFAULT_RAY_MODEL =
			new ShueyApproximation();
	private final Medium medium1;
	private final Medium medium2;
	private final Lock lock = new ReentrantLock();
	/**
	 * Starts true so that the first getter triggers recompute; read and written only while holding
	 * lock.
	 */
	private boolean stale = true;
	/**
	 * Caches filled by recompute: this one holds the model's intercept, sWaveValue its gradient
	 * and densityValue its velocity contrast.
	 */
	private double pWaveValue;
	private double sWaveValue;
	private final ReflectionApproximation rayModel;
	private double densityValue;
	private transient int hashCache;
	private transient String stringCache;
	private static String formatString = decodeString(decodeKey(""));

	public MediumPair(Medium a, Medium b)
	{
		this(a, b, DEFAULT_RAY_MODEL);
	}

	public MediumPair(Medium a, Medium b, ReflectionApproximation rayModel)
	{
		medium1 = a;
		medium2 = b;
		this.rayModel = rayModel;
	}

	/**
	 * Returns the model's reflectivity at angle x for medium1 over medium2, computed anew on each
	 * call and never cached.
	 */
	public double travelTime(Angle x)
	{
		double result = rayModel.reflectivity(x,
				medium1,
				medium2
		);
		return result;
	}

	public double getPWaveValue()
	{
		// Fills the caches on first use; later calls return the stored intercept without calling
		// the model.
		if (isStale()) {
			recompute();
		}
		return pWaveValue;
	}

	public double getDensityValue()
	{
		if (isStale()) {
			recompute();
		}
		return densityValue;
	}

	private boolean isStale()
	{
		lock.lock();
		try {
			return stale;
		}
		finally {
			lock.unlock();
		}
	}

	public double getSWaveValue()
	{
		if (isStale()) {
			recompute();
		}
		return sWaveValue;
	}

	void recompute()
	{
		// All three values and the flag are written under one lock, so isStale reports false only
		// after each value is set.
		lock.lock();
		try {
			pWaveValue = rayModel.intercept(
					medium1, medium2);
			sWaveValue = rayModel.gradient(
					medium1, medium2);
			densityValue = rayModel.velocityContrast(medium1, medium2);
			stale = false;
		}
		finally {
			lock.unlock();
		}
	}

	public Medium getMedium1()
	{
		return medium1;
	}

	public Medium getMedium2()
	{
		return medium2;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof MediumPair) {
			MediumPair other = (MediumPair) obj;
			return new EqualsBuilder().append(medium1, other.medium1)
					.append(medium2, other.medium2).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Zero marks an empty cache; if the builder's result is itself 0, it is recomputed on each
		// call with the same outcome.
		if (hashCache == 0) {
			hashCache = new HashCodeBuilder().append(medium1)
					.append(medium2).toHashCode();
		}
		return hashCache;
	}

	@Override
	public String toString()
	{
		// Formatted once, with medium1 and medium2 as the two format arguments; later calls return
		// the stored text.
		if (stringCache == null) {
			stringCache = String.format(formatString, medium1, medium2);
		}
		return stringCache;
	}

	/**
	 * A lone character is XORed with 1 before decodeString applies its five-value key.
	 */
	private static char[] decodeKey(String inp)
	{
		char[] chars = inp.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 1;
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
					mask = 59;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 65;
					break;
				case 3:
					mask = 35;
					break;
				default:
					mask = 1;
					break;
			}
			chars[i] ^= mask;
		}
		return new String(data).intern();
	}

}
