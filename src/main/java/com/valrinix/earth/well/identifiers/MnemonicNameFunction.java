package com.valrinix.earth.well.identifiers;

import fj.F;

/**
 * A function returning the mnemonic string of a Mnemonic.
 */
final
class MnemonicNameFunction 
implements
F
{  
	
	public final String nameOf(final Mnemonic mnemonic) 
	{
		return mnemonic.getMnemonic();
	}

	@Override
	public final Object f(Object a) 
	{
		return nameOf((Mnemonic)a);
	}

}
