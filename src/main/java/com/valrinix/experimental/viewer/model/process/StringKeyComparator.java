/*
 * Orders ProcessType values by comparing the keys from ProcessType.keyOf with compareTo. Arguments
 * of other types throw ClassCastException.
 */
package com.valrinix.experimental.viewer.model.process;

import java.util.Comparator;

final class StringKeyComparator implements Comparator {

	public int compareKeys( final ProcessType a, final ProcessType b ) {
		return ProcessType.keyOf( a ).compareTo( ProcessType.keyOf( b ) );
	}

	@Override
	public int compare( final Object a, final Object b ) {
		return compareKeys( (ProcessType) a, (ProcessType) b );
	}
	
}
