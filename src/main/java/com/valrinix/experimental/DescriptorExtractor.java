/*
 * A functional-Java F mapping a ViewerProperty to its interpolation ObservableValue; f throws
 * ClassCastException for any other argument type.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.util.ObservableValue;

import fj.F;

final class DescriptorExtractor implements F {
	public ObservableValue getDescriptor(ViewerProperty arg) {
		return arg.interpolation;
	}

	public Object f(Object a) {
		return getDescriptor((ViewerProperty)a);
	}
}
