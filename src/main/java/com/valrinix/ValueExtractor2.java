/*
 * Function that maps a Series to its maximum, narrowed to a boxed Float; any other argument throws
 * ClassCastException.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Series;

import fj.F;

class ValueExtractor2 implements F {
	final ModelGraph owner;
	
	ValueExtractor2(ModelGraph parent) {
		owner = parent; 
	}
	
	public Float getValue(Series ser) {
		return (float) ser.getMaximum();
	}
	
	@Override
	public Object f(Object o) {
		return getValue((Series) o);
	}
}
