/*
 * A file list whose tooltip for each row is the matching entry from the owning chooser's stored
 * history.
 */
package com.valrinix.util.fileio;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

class ToolTipFileList extends JList {

	final RecentFileChooser chooser;

	ToolTipFileList(RecentFileChooser chooser, ListModel model) {
		super(model);
		this.chooser = chooser;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int index = this.locationToIndex(e.getPoint());
		// locationToIndex returns the nearest cell, so checking these bounds stops a tooltip below
		// the last row; the index goes straight into the history array.
		Rectangle r = this.getCellBounds(0, this.getLastVisibleIndex());
		if (index > -1 && r.contains(e.getPoint())) {
			return RecentFileChooser.getHistory(RecentFileChooser.historyKeyOf(chooser))[index];
		} else
			return null;
	}

}
