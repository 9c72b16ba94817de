/*
 * Parses text such as "1.5 2" into Range2(1.5, 2.0), splitting on single spaces.
 */
package com.valrinix.util;

import fj.F;

final class PointParser implements F {
	public Range2 parsePoint(String pt) {
		String[] coords = pt.split(" ");
		double x = Double.parseDouble(coords[0]);
		double y = Double.parseDouble(coords[1]);
		return new Range2(x,y);
	}
	@Override
	public Object f(Object text) {
		return this.parsePoint((String)text);
	}
}
