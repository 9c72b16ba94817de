package com.valrinix.romulus.core;

import com.valrinix.util.math.IntSequence;

/**
 * Model value dimension.
 */

public class SampleRange {
	/** Starting value. */
	public double start;
	/** Ending value. */
	public double end;
	/** Step of values. */
	public double step;

	/**
	 * @return Text presentation of dimension.
	 */
	public String describe() {
		return (int) start + "-" + (int) end + "[" + (int) step + "]";
	}

	public IntSequence toIntRange() {
		return new IntSequence((int) Math.max(start, -Integer.MAX_VALUE / 2), (int) Math.min(end, Integer.MAX_VALUE / 2), (int) step);
	}
}
