/*
 * Treats tab 0 as a trigger rather than a page. When tab 0 becomes selected, selection moves to
 * the pane's preferredIndex, and the JButton shown as tab 0's tab component is clicked
 * programmatically; any other selection is ignored.
 */
package com.valrinix.util.ui;

import javax.swing.JButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabSelectionListener implements ChangeListener {
	final ScrollableTabbedPane tabs;

	TabSelectionListener(ScrollableTabbedPane tabs) {
		this.tabs = tabs;
	}

	@Override
	public void stateChanged(ChangeEvent evt) {
		int index = tabs.getSelectedIndex();
		if (index != 0)
			return;
		tabs.setSelectedIndex(tabs.preferredIndex);
		JButton refreshButton = (JButton) tabs.getTabComponentAt(index);
		refreshButton.doClick();
	}

}
