/*
 * Change listener that, on each change event, selects in the combo box the item its binding
 * currently holds.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ComboBoxSyncListener implements ChangeListener {
	final BoundComboBox source;

	ComboBoxSyncListener(BoundComboBox source) {
		this.source = source;
	}

	public void stateChanged(ChangeEvent e) {
		source.setSelectedItem(source.binding.getValue());
	}
}
