/*
 * Shows the owner panel's task pane exactly when its none radio button is selected, and rechecks
 * this on every item state change.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class VisibilityToggleListener2 implements ItemListener {
	final DataSelectionPanel owner;

	VisibilityToggleListener2(DataSelectionPanel owner ) {
		this.owner = owner ; 
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// It reads the button's current selection, not the event's state, so select and deselect
		// events both give the right visibility.
		DataSelectionPanel.getTaskPane( owner).setVisible( DataSelectionPanel.getNoneRadio( owner).isSelected() );
	}

}
