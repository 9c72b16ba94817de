/*
 * Orders ValueOrder items by offset, largest first, and breaks ties with the items' own
 * compareValues. The same instance compares as equal without looking at any field.
 */
package com.valrinix.experimental;

import java.util.Comparator;

class ValueComparator implements Comparator {
	final HorizonTracker owner;
	
	ValueComparator(final HorizonTracker _owner) {
		owner= _owner;
	}
	
	public int compareItems(final ValueOrder _o1,final ValueOrder _o2) {
		if (_o1==_o2)
			return 0;
		// The arguments are swapped to sort in descending order: offsets 5.0 and 2.0 put 5.0
		// first. Float.compare also treats NaN as the largest value, so NaN offsets come first.
		int delta=Float.compare(_o2.offset, _o1.offset);
		return delta!=0?delta:(_o1.compareValues(_o2));
	}
	
	@Override
	public int compare(final Object _o1,final Object _o2) {
		return compareItems((ValueOrder) _o1, (ValueOrder) _o2);
	}
}
