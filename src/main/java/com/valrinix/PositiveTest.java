/*
 * Predicate function that reports whether an Integer is greater than zero, so zero gives false.
 */
package com.valrinix;

import fj.F;

class PositiveTest implements F {
	final ReferenceCounter counter;

	PositiveTest(ReferenceCounter owner) {
		counter = owner;
	}

	public Boolean isPositive(Integer val) {
		return val > 0;
	}

	@Override
	public Object f(Object obj)
	{
		return isPositive((Integer)obj);
	}

}
