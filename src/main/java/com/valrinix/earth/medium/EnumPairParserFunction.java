/*
 * Splits on spaces and resolves the first two tokens with MediumType.valueOf, which throws for
 * unknown names.
 */
package com.valrinix.earth.medium;

import fj.F;

final class EnumPairParserFunction

		implements

		F
{
	public EnumPair parsePair(String in)
	{
		final String[] s = in.split(" ");
		return EnumPair.of(MediumType.valueOf(s[0]),
				MediumType.valueOf(s[1]));
	}

	@Override
	public Object f(Object a)
	{
		return parsePair((String) a);
	}
}
