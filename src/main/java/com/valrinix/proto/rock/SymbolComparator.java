/*
 * Orders PropertyType values by the natural String order of their symbol fields. The raw compare
 * casts both arguments, so other element types throw ClassCastException.
 */
package com.valrinix.proto.rock;

import com.valrinix.earth.properties.PropertyType;

import java.util.Comparator;

class SymbolComparator implements Comparator {
    final PropertiesFormPanel owner;

    SymbolComparator(final PropertiesFormPanel owner) {
	this.owner = owner;
    }

    public int compareSymbols(final PropertyType o1, final PropertyType o2) {
	return o1.symbol.compareTo(o2.symbol);
    }

    public int compare(final Object o1, final Object o2) {
	return compareSymbols((PropertyType) o1, (PropertyType) o2);
    }
}
