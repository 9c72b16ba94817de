/*
 * Maps sample indices to a sorted array of quantities and back. The constructor sorts the given
 * array in place and caches its first and last values as the range. getDepth clamps an index into
 * the array. getIndex clamps a quantity to the two ends, then binary-searches and, between two
 * samples, returns the nearer one. convertFrom builds a new instance by passing each Length sample
 * of another strategy through a DepthRange to get Duration values.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.earth.DepthRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class ArrayIndexLookupStrategy implements SampleIndexLookupStrategy {
	/**
	 * Sorted ascending from construction on; it is the caller's own array, not a copy.
	 */
	private final Quantity[] values;

	/**
	 * Holds the smallest and largest sample, taken once after sorting.
	 */
	private final Range2 range;

	/**
	 * constructor : 지정된 {@link Quantity}배열을 이용해 lookup을 행하는
	 * {@link ArrayIndexLookupStrategy}를 생성한다.
	 * 
	 * @param values
	 *            {@link Quantity}배열
	 */
	public ArrayIndexLookupStrategy(Quantity[] values) {
		// Element 0 is read for the range and the unit, so an empty array is refused here.
		if (0 == values.length) {
			throw new IllegalArgumentException(emptyMessage);
		}

		this.values = values;
		// Sorts the caller's array in place, so the quantities must be mutually comparable.
		Arrays.sort(this.values);
		this.range = new Range2(values[0], values[values.length - 1]);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Quantity getDepth(int sampleIndex) {
		// Out-of-range indices snap to an end: with 3 samples, 5 gives index 2 and -1 gives index
		// 0.
		sampleIndex = MathUtil.clamp(sampleIndex, 0, size() - 1);
		return values[sampleIndex];
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getIndex(Quantity depth) {
		// Quantities outside the sampled span return the nearest end index without searching.
		if (depth.isLessThan(values[0])) {
			return 0;
		} else if (depth.isGreaterThan(values[values.length - 1])) {
			return values.length - 1;
		}

		int result = Arrays.binarySearch(this.values, depth);

		if (result == values.length) {
			result--;
		}

		// A miss comes back as -(insertion point) - 1. For samples {1, 3, 6} and depth 4, the
		// search gives -3, so the insertion point is 2, between 3 and 6; 4 is 1 from 3 and 2 from
		// 6, so index 1 is returned.
		if (result < 0) {
			result = -1 - result;

			if (result >= values.length) {
				result = values.length - 1;
			} else if (result > 0) {
				Quantity lower = values[result - 1];
				Quantity upper = values[result];

				Quantity distanceToLower = depth.minus(lower);
				Quantity distanceToUpper = upper.minus(depth);

				// pick the nearer of the two neighbouring samples
				if (distanceToLower.isLessThan(distanceToUpper)) {
					// On a tie the upper sample's index stays, since only a strictly smaller lower
					// distance moves it down.
					result = result - 1;
				}
			}
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Unit getUnit2() {
		// Unit of the smallest sample; other elements are not checked against it.
		return values[0].getUnit();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Range2 getRange() {
		return range;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		return values.length;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection getSamples() {
		// A TreeSet returns the samples in order but drops equal values, so it can hold fewer than
		// size() entries.
		Set result = new TreeSet();

		for (int i = 0; i < size(); i++) {
			result.add(getDepth(i));
		}

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SampleIndexLookupStrategyMemento toMemento() throws SerialisationException {
		return (SampleIndexLookupStrategyMemento) Memento.getForInstance(this,
				ArrayIndexLookupStrategy$ArrayIndexLookupStrategyMemento.class);
	}

	/**
	 * 다른 {@link SampleIndexLookupStrategy}와 {@link DepthRange}을 이용하여 새로운
	 * {@link ArrayIndexLookupStrategy}를 생성하여 전달한다.
	 * 
	 * @param other
	 *            다른 {@link SampleIndexLookupStrategy}
	 * @param inverter
	 *            {@link DepthRange}
	 * @return 새롭게 생성된 {@link ArrayIndexLookupStrategy}
	 */
	public static ArrayIndexLookupStrategy convertFrom(SampleIndexLookupStrategy other, DepthRange inverter) {
		// Every sample of the other strategy is cast to Length, so a strategy holding other
		// quantities fails here with ClassCastException.
		Collection samples = other.getSamples();
		Collection result = new ArrayList();

		for (Iterator itor = samples.iterator(); itor.hasNext();) {
			Length element = (Length) itor.next();

			result.add(inverter.toDuration(element));
		}

		return new ArrayIndexLookupStrategy((Quantity[]) result
				.toArray(new Duration[0]));
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	/**
	 * Gives package code the live internal array, not a copy.
	 */
	static Quantity[] valuesOf(ArrayIndexLookupStrategy instance) {
		return instance.values;
	}

	private static char[] toXorChars(String str) {
		char[] chars = str.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x3D;
		}

		return chars;
	}

	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			int key = 0;
			switch (i % 5) {
			case 0:
				key ^= 0x7B;
				break;
			case 1:
				key ^= 0xD;
				break;
			case 2:
				key ^= 0x1A;
				break;
			case 3:
				key ^= 0x37;
				break;
			case 4:
			default:
				key ^= 0x3D;
				break;
			}

			chars[i] ^= key;
		}

		return new String(chars).intern();
	}

	private static String emptyMessage = decodeString(toXorChars(""));
}
