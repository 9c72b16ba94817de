package com.valrinix.romulus;

import com.valrinix.util.math.IntSequence;

/**
 * A {@code NamedRange} is a wrapper for an {@code IntSequence} that adds a
 * name to the range.
 */
public class NamedRange {

	String name;

	/**
	 * The range of values.
	 */
	private IntSequence range;

	public NamedRange(String name, int value) {
		this(name, value, value, 1);
	}

	public NamedRange(String name, int firstValue, int lastValue, int interval) {
		this.name = name;
		this.range = new IntSequence(firstValue, lastValue, interval);
	}

	public String getName() {
		return this.name;
	}

	public IntSequence getRange() {
		return this.range;
	}
}
