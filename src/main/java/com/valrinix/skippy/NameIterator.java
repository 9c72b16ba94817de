/*
 * Walks the key names of owner.outer.parent and then, when owner.outer.override is set, those of
 * the override, as one read-only sequence of Strings. Both iterators are taken at construction,
 * and hasNext and nextString drain the primary one before touching the secondary. Keys present in
 * both collections are returned twice, since nothing filters duplicates.
 */
package com.valrinix.skippy;

import java.util.Iterator;

class NameIterator
implements Iterator
{
	Iterator primaryIterator;
	Iterator secondaryIterator;
	final CombinedKeySet owner;
	
	
	NameIterator( CombinedKeySet owner )
	{
		this.owner = owner;
		primaryIterator = owner.outer.parent.keys().iterator();
		secondaryIterator = ( owner.outer.override != null ) ? owner.outer.override.keys().iterator() : null;
	}

	
	@Override
	public boolean hasNext()
	{
		return primaryIterator.hasNext() || ( owner.outer.override != null && secondaryIterator.hasNext() );
	}

	
	public String nextString()
	{
		if ( primaryIterator.hasNext() )
			return (String)primaryIterator.next();
		if ( owner.outer.override != null && secondaryIterator.hasNext() )
			return (String)secondaryIterator.next();
		throw new IllegalStateException( messages[ 1 ] );
	}

	
	@Override
	public void remove()
	{
		throw new UnsupportedOperationException( messages[ 0 ] );
	}


	/**
	 * Delegates so that both entry points share one exhaustion check.
	 */
	@Override
	public Object next()
	{
		return nextString();
	}


	private static String[] messages =
	{
		decode( decodeChars( "" ) ),
		decode( decodeChars( "" ) )
	};
	
	
	private static char[] decodeChars( String s )
	{
		char[] chars = s.toCharArray(); 
		if (chars.length == 1)
		{
			chars[0] ^= '*';
		}
		return chars;
	}


	// XOR each character with a repeating five-value key
	private static String decode( char[] a )
	{
		for (int i=0,j=a.length; i<j; ++i)
		{
			a[i] ^= (i % 5 < 2) ? ((i % 5 == 0) ? 51 : 17) : ((i % 5 < 4) ? ((i % 5 == 2) ? 38 : '2') : 42);
		}
		return new String( a ).intern();
	}
}
