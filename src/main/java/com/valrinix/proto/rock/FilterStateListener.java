/*
 * On each change, builds a fresh tree with summary from the owning panel's project and sets it as
 * the first editor's model, replacing the old model outright.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FilterStateListener implements ChangeListener {
	@Override
	public void stateChanged(ChangeEvent e) {
		FilterTablePanel.getFirstEditor(owner).setModel(
				FilterTablePanel.getProject(owner).createTreeWithSummary());
	}

	final FilterTablePanel owner;

	FilterStateListener(FilterTablePanel filtertablepanel) {
		owner = filtertablepanel;
	}
}
