/*
 * Change listener that reselects or deselects the button on each property change, selecting it
 * only when the property holds the identical value object.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RadioSyncListener implements ChangeListener {
	final ToggleSelectionListener2 source;

	RadioSyncListener(ToggleSelectionListener2 source) {
		this.source = source;
	}

	public void stateChanged(ChangeEvent changeEvent) {
		source.button.setSelected(source.property.getValue() == source.value);
	}
}
