/*
 * Orders collections by ascending size using a plain difference, so sizes 2 and 5 compare as -3.
 */
package com.valrinix.util.collections;

import java.util.Collection;
import java.util.Comparator;

class SizeComparator implements Comparator
{
	final IntersectionSet source;

	SizeComparator( IntersectionSet param )
	{
		this.source = param;
	}

	public int compareSize( Collection collection1, Collection collection2 )
	{
		return collection1.size() - collection2.size();
	}

	public int compare( Object obj, Object obj1 )
	{
		return compareSize( ( Collection )obj, ( Collection )obj1 );
	}
}
