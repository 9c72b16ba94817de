package com.valrinix.util.swing;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Title label of a {@link TabHeaderPanel}: shows the title the tabbed pane holds for the header's tab.
 */
class TabTitleLabel extends JLabel {
	final TabHeaderPanel header;
	final JTabbedPane pane;

	TabTitleLabel(TabHeaderPanel header, JTabbedPane pane) {
		this.header = header;
		this.pane = pane;
	}

	@Override
	public String getText() {
		if (pane == null)
			return null;
		// The title is looked up on every call, so it follows renames and moved tabs. It is null
		// while the header is not a tab component of the pane.
		int i = pane.indexOfTabComponent(header);
		return i != -1 ? pane.getTitleAt(i) : null;
	}
}
