/*
 * Function that renders an EnumPair as its two enum constant names joined by one space.
 */
package com.valrinix.earth.medium;

import fj.F;

final class EnumPairNameFunction

		implements

		F
{
	public String toNameString(EnumPair a)
	{
		return EnumPair.firstOf(a).name()
				+ " " + EnumPair.secondOf(a).name();
	}

	@Override
	public Object f(Object a)
	{
		return toNameString((EnumPair) a);
	}

}
