package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

/** The depth stretch of a depth layer: the stretch function and its derivative (Evaluable values, null when none is set). */
class DepthScale {
	/**
	 * Both values start null until a stretch is assigned.
	 */
	final ObservableValue function = new ObservableValue(), derivative = new ObservableValue();

	ObservableValue getFunctionProperty() { return function; }

	ObservableValue getDerivativeProperty() { return derivative; }
}
