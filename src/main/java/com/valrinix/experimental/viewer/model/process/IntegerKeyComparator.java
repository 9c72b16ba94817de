/*
 * Orders SeismicDisplayConfig objects by the Integer in their index property, ascending. Arguments
 * of another type throw ClassCastException in compare.
 */
package com.valrinix.experimental.viewer.model.process;

import java.util.Comparator;

final class IntegerKeyComparator implements Comparator {
	
	public int compareValues( final SeismicDisplayConfig a, final SeismicDisplayConfig b ) {
		return ( (Integer) a.indexProperty.getValue() ).compareTo( (Integer)b.indexProperty.getValue() );
	}

	@Override
	public int compare( final Object a, final Object b ) {
		return compareValues( (SeismicDisplayConfig) a, (SeismicDisplayConfig) b );
	}
	
}
