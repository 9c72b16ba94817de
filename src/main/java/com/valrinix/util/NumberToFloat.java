/*
 * Converts a Number to its float value; null stays null.
 */
package com.valrinix.util;

import fj.F;

final class NumberToFloat implements F {
	public Float convert(Number n) {
		return n==null ? null : n.floatValue();
	}
	@Override
	public Object f(Object n) {
		return this.convert((Number)n);
	}
}
