/*
 * Function that copies an EnumPair's first and second values into a functional-java P2.
 */
package com.valrinix.earth.medium;

import fj.F;
import fj.P;
import fj.P2;

final class EnumPairToP2Function implements F
{
	public P2 toPair(EnumPair a)
	{
		return P.p(a.getFirst(), a.getSecond());
	}

	@Override
	public Object f(Object a)
	{
		return toPair((EnumPair) a);
	}
}
