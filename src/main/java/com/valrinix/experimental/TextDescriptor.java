/*
 * Units whose string form is a fixed label, decoded once at class initialisation from a character
 * table.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;

public class TextDescriptor extends Units
{
	@Override
	public String toString()
	{
		return label;
	}
	
	/**
	 * XORs each char in place with one of five masks that cycle by position modulo 5, then interns
	 * the decoded string.
	 */
	private static String decryptString(char[] array) 
	{
		int length = array.length;
		int i = 0;
		while(i < length)
		{
			char data;
			switch(i % 5) 
			{
				case 0:
					data = (char)32;
					break;
				case 1:
					data = (char)30;
					break;
				case 2:
					data = (char)45;
					break;
				case 3:
					data = (char)116;
					break;
				default:
					data = (char)58;
					break;
			}
			array[i] = (char)(array[i] ^ data);
			i++;
			length = array.length;
		}
		return new String(array).intern();
	}

	/**
	 * Only a one-character input is XORed with a mask first; longer inputs are converted
	 * unchanged.
	 */
	private static char[] toCharArrayXor(String s)
	{
		char[] array = s.toCharArray();
		if(array.length ==  1)
		{
			array[0] = (char)(array[0] ^ 0x3a);
		}
		return array;
	}

	private static String label =
		decryptString
			(
			toCharArrayXor("")
			);
}
