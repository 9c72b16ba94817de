/*
 * Collapses its ScrollableTabbedPane each time an action fires on the component this listener is
 * attached to.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabRefreshListener implements ActionListener {
	final ScrollableTabbedPane tabs;

	TabRefreshListener(ScrollableTabbedPane tabs) {
		this.tabs = tabs;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		tabs.collapse();
	}

}
