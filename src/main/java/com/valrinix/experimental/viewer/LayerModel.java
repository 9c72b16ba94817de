package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

/** The view model of a depth layer: its binding's selection holds the curve set (well view) the layer is drawn in. */
class LayerModel {
	final Binding binding = new Binding();

	static class Binding {
		/**
		 * Starts with no value, meaning no curve set yet.
		 */
		final ObservableValue selection = new ObservableValue();
	}
}
