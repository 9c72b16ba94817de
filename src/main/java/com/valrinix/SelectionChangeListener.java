/*
 * List selection listener that refreshes the owning crossplot panel on every selection event,
 * including those fired while the selection is still adjusting.
 */
package com.valrinix;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
	final CrossplotPanel panel;

	SelectionChangeListener(CrossplotPanel owner) {
		panel = owner;
	}

	@Override
	public void valueChanged(ListSelectionEvent listselectionevent) {
		CrossplotPanel.refreshFrom(panel);
	}
}
