package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Property;

/**
 * A property that accepts only non-null Doubles that are not NaN; infinities pass.
 */
class ValidDoubleSource extends Property {
	final AxisRangeModel owner;
ValidDoubleSource(AxisRangeModel owner, String name, Double v) {
		super(name, v);
		this.owner=owner;
	}
protected boolean isValid(Double value){
		return (value!=null)&&(!Double.isNaN(value.doubleValue()));
	}
@Override
protected boolean isAcceptable(Object value){
		
		// A non-Double value fails this cast with ClassCastException instead of being rejected.
		return isValid((Double)value);
	}
}
