/*
 * Adapts a wrapped function whose value is a double array to ValueSource; getValue returns that
 * array.
 */
package com.valrinix;

import com.valrinix.util.ValueSource;
import com.valrinix.util.ui.ErrorDialogs;

class PropertyValueSource implements ValueSource {
	
	final com.valrinix.util.ValueWrapper function;
	final PropertyType owner;
	
	PropertyValueSource(PropertyType parent, com.valrinix.util.ValueWrapper function) {
		owner = parent;
		this.function = function;
	}
	
	
	public double[] evaluateArray() {
		double[] ret = null;
		// Any Throwable is printed, shown in the default error dialog and turned into a null
		// result. This includes a ClassCastException from a value that isn't a double array.
		try {
			ret = (double[])function.getValue();
		} catch(Throwable e) {
			e.printStackTrace();
			ErrorDialogs.reportErrorDefault(e);
		}
		return ret;
	}
	
	@Override
	public Object getValue() {
		return evaluateArray();
	}
}
