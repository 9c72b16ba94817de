/*
 * Change listener that copies its source's value, cast to String, into a component's tooltip on
 * every change. A null value turns the tooltip off, and a value that is not a String fails the
 * cast.
 */
package com.valrinix.util;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TooltipUpdater implements ChangeListener {

	final JComponent component;
	final ValueSource source;

	TooltipUpdater(JComponent component, ValueSource source) {
		this.component = component;
		this.source = source;
	}

	@Override
	public void stateChanged(ChangeEvent event) {
		this.component.setToolTipText((String)this.source.getValue());
	}

}
