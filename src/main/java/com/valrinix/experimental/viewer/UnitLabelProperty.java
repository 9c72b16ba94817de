/*
 * A thunk whose value is the unit label for the horizon property dialog. The value is an empty
 * string when the dialog's type value is UTMXY, and the static label otherwise.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class UnitLabelProperty extends Thunk
{
	final HorizonPropertyDialog owner;
	private static String label = decodeString(toXorChars(""));

	UnitLabelProperty(HorizonPropertyDialog owner, ChangeSource[] sources)
	{
		super(sources);
		this.owner = owner;
	}

	protected String unitLabel()
	{
		return owner.typeValue.getValue() == CoordinateSystem.UTMXY?
			"" : label;
	}

	@Override
	protected Object compute()
	{
		return unitLabel();
	}
	/**
	 * Flips the single character of a one-character string with a fixed XOR mask. Strings of any
	 * other length pass through unchanged.
	 */
	private static char[] toXorChars(String string)
	{
		char[] chars = string.toCharArray();

		if (chars.length == 1)
		{
			chars[0] ^= 10;
		}

		return chars;
	}
	/**
	 * XORs each character in place with a mask picked by its index modulo 5, then returns the
	 * interned string.
	 */
	private static String decodeString(char[] decoded)
	{
		for (int i = 0, l = decoded.length; l > i; i++)
		{
			int mask;

			switch (i % 5)
			{
			case 0: mask = 0x53; break;
			case 1: mask = 0x04; break;
			case 2: mask = 0x29; break;
			case 3: mask = 0x6f; break;

			default: mask = 0x0a;
			}

			decoded[i] = (char) (decoded[i] ^ mask);
		}

		return new String(decoded).intern();
	}
}
