/*
 * Pair of ints with no setters, ordered by first and then by second; equality and hashing follow
 * that order, which lets of() intern equal pairs through a shared cache.
 */
package com.valrinix.util;

public class IntPair implements Comparable {
	private int first, second;

	public static IntPair of(int first, int second) {
		return (IntPair) cache.intern2(new IntPair(first, second));
	}

	private static final WeakHashSet cache = new WeakHashSet();

	/**
	 * Cached hash; -1 means not yet computed.
	 */
	private int hash = -1;

	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public int compare(IntPair other) {
		// Orders by first, then second: (1,5) sorts before (2,0), and (1,2) before (1,3).
		if (first != other.first) return first - other.first;
		else return second - other.second;
	}

	public int compareTo(Object o) {
		return compare((IntPair)o);
	}

	public boolean sameAs(IntPair other) {
		return compare(other) == 0;
	}

	public boolean equals(Object other) {
		return sameAs((IntPair)other);
	}

	public int hashCode() {
		int hash = this.hash;
		// Computed lazily on first call and stored, e.g. (1,2) gives 314159295 + 5436562 =
		// 319595857.
		if (hash == -1) hash = this.hash = first * 314159295 +
				second * 2718281;
		return hash;
	}

	public int[] toArray() {
		return new int[]{first, second};
	}

	public String toString() {
		return "[" + first + "," + second + "]";
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	public static Iterable iterate(final Iterable source) {
		return new WrappedIterable(source);
	}
}
