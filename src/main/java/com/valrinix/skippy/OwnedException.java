/*
 * An exception that carries the Value it concerns, reachable through getOwner, while getMessage
 * returns one fixed text shared by every instance whatever the owner.
 */
package com.valrinix.skippy;

public class OwnedException
extends SkippyException
{
	private Value owner;
	

	/**
	 * The owner may be null; nothing here checks it.
	 */
	public OwnedException( Value owner )
	{
		this.owner = owner;
	}
	
	
	@Override
	public String getMessage()
	{
		return message;
	}
	

	public Value getOwner()
	{
		return owner;
	}


	private static String message =
		decode( decodeChars( "" ) );
	
	
	private static char[] decodeChars( String s )
	{
		char[] chars = s.toCharArray(); 
		if (chars.length == 1)
		{
			chars[0] ^= 'Q';
		}
		return chars;
	}


	// XOR each character with a repeating five-value key
	private static String decode( char[] a )
	{
		for (int i=0,j=a.length; i<j; ++i)
		{
			a[i] ^= (i % 5 < 2) ? ((i % 5 == 0) ? 103 : 109) : ((i % 5 < 4) ? ((i % 5 == 2) ? 34 : 98) : 'Q');
		}
		return new String( a ).intern();
	}
}
