/*
 * Property change listener that ignores which property changed and calls
 * CrossplotPanel.invokePromptForValue for its panel, with null as the second argument.
 */
package com.valrinix.experimental;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeForwarder implements PropertyChangeListener {
	final CrossplotPanel panel;

	PropertyChangeForwarder(CrossplotPanel crossplotpanel) {
		this.panel = crossplotpanel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		CrossplotPanel.invokePromptForValue(this.panel, null);
	}
}
