package com.valrinix.experimental.viewer.model;

/**
 * Immutable inclusive integer interval with precomputed length.
 *
 */
public class IntRange {
	/** Interval start index. */
	public final int start;
	/** Interval end index. */
	public final int end;
	/** Interval length as inclusive span. */
	public final int length;

	/**
	 * Creates a new interval from inclusive bounds.
	 *
	 * @param start lower bound
	 * @param end upper bound
	 */
	public IntRange( final int start, final int end ) {
		this.start = start;
		this.end = end;
		// Inclusive span: start 3 and end 7 give length 5, and equal bounds give 1.
		this.length = this.end - this.start + 1;
	}

}
