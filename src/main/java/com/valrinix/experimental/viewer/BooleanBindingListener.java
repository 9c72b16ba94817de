/*
 * Mirrors a boolean observable onto a palette panel: on each change event it reads the
 * observable's current value and passes it to the panel's setEditing.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.PalettePanel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BooleanBindingListener implements ChangeListener {
	@Override
	public void stateChanged(ChangeEvent e) {
		// The cast expects a Boolean, and unboxing a null value throws a NullPointerException.
		checkBox.setEditing((Boolean) value.getValue());
	}

	BooleanBindingListener(VolumeSettingsPanel2 owner, PalettePanel checkBox, ObservableValue value) {
		this.owner = owner;
		this.checkBox = checkBox;
		this.value = value;
	}

	final VolumeSettingsPanel2 owner;
	final PalettePanel checkBox;
	final ObservableValue value;
}
