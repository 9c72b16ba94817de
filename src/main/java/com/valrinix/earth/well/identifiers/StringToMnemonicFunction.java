package com.valrinix.earth.well.identifiers;

import fj.F;

/**
 * A function converting a String to a Mnemonic, or to null when the String
 * is null or blank.
 */
final
class StringToMnemonicFunction 
implements
F
{  
	
	public final Mnemonic toMnemonic(final String n) 
	{
		if (n==null||n.trim().length()==0)
		return null;
		return new Mnemonic(n);
	}

	@Override
	public final Object f(Object a) 
	{
		return toMnemonic((String)a);
	}

}
