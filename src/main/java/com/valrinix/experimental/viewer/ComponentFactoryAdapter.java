/*
 * Adapts ProductViewSettings.buildPanel to the untyped fj F interface, so a ColourmapOptions input
 * maps to the JComponent panel built for it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.ColourmapOptions;

import fj.F;

import javax.swing.JComponent;

class ComponentFactoryAdapter implements F {
	ComponentFactoryAdapter(final ProductViewSettings factory) {
		this.factory = factory;
	}

	public JComponent create(final ColourmapOptions input) {
		return this.factory.buildPanel(input);
	}

	public Object f(final Object input) {
		// A non-ColourmapOptions input throws ClassCastException.
		return create((ColourmapOptions) input);
	}
	
	final ProductViewSettings factory;
}
