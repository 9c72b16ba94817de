/*
 * Listens for changes on ValueWrappers and registers the wrapper's value with the curve registry
 * whenever it is a ViewerModel3; other event sources and other value types are ignored.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ValueWrapper;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductChangeListener implements ChangeListener {
	final ViewerCurveRegistry registry;

	ProductChangeListener(ViewerCurveRegistry registry) {
		this.registry = registry;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (e.getSource() instanceof ValueWrapper) {
			Object o = ((ValueWrapper) e.getSource())
					.getValue();
			if (o instanceof ViewerModel3) {
				this.registry.register((ViewerModel3) o);
			}
		}
	}
}
