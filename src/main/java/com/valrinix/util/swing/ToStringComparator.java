package com.valrinix.util.swing;

import java.util.Comparator;

/** Orders values by their text, for the columns whose class is not Comparable. */
final class ToStringComparator implements Comparator {
	@Override
	public int compare(final Object lhs, final Object rhs) {
		// A null value throws NullPointerException. Different objects with equal text compare as
		// equal.
		return lhs.toString().compareTo(rhs.toString());
	}
}
