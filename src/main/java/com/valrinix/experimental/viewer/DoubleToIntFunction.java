/*
 * Function object that truncates a Double to an Integer toward zero, so 3.9 gives 3 and -3.9 gives
 * -3.
 */
package com.valrinix.experimental.viewer;

import fj.F;

class DoubleToIntFunction implements F {
	DoubleToIntFunction(HorizonSettingsPanel horizonSettingsPanel) {
		panel = horizonSettingsPanel;
	}

	final HorizonSettingsPanel panel;
	public Integer convert(Double value) {
		return value.intValue();
	}
	@Override
	public Object f(Object a) {
		return convert((Double)a);
	}
}
