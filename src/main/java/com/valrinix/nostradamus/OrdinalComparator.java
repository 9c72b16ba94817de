/*
 * Sorts ValueSpec objects in ascending order of ordinal by subtracting one ordinal from the other;
 * compare casts both arguments, so anything that is not a ValueSpec fails with ClassCastException.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ValueSpec;

import java.util.Comparator;

/**
 * Orders value specs by their ordinal.
 */
final class OrdinalComparator implements Comparator {

	
	public int compareOrdinals(ValueSpec o1, ValueSpec o2) {
		return o1.ordinal() - o2.ordinal();
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareOrdinals((ValueSpec) o1, (ValueSpec) o2);
	}


}
