/*
 * Refreshes the owning CrossplotPanel's update source once a list selection change has settled,
 * skipping changes the panel is making itself.
 */
package com.valrinix.experimental;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRefresher implements ListSelectionListener {

    final CrossplotPanel owner;


	SelectionRefresher(final CrossplotPanel crossplotPanel) {
		owner=crossplotPanel;
	}

	@Override
	public void valueChanged(
			final ListSelectionEvent ev) {
		// Events that arrive while the owner reports it is changing the selection itself are
		// ignored, so its own changes don't start another refresh.
		if(CrossplotPanel.getUpdatingSelection(owner)) {
			return;
		}
		// wait until the user has finished changing the selection
		if (ev.getValueIsAdjusting()) {
			return;
		}
		CrossplotPanel.getUpdateSource(owner).refresh();
	}

}
