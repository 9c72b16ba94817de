/*
 * Shows a one-item popup menu over the file list on a right-click or platform popup trigger, but
 * only while the owning chooser has a selected file; the item's action goes to a listener created
 * once with this instance.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Implement a popup for the file list.
 */
class FileListPopupListener extends MouseAdapter {

	/**
	 * One listener instance is shared by every popup this object builds.
	 */
	ActionListener menuActionListener = new CopyActionListener(this);

	final RecentFileChooser chooser;

	FileListPopupListener(RecentFileChooser chooser) {
		this.chooser = chooser;
	}

	private void maybeShowPopup(MouseEvent e) {

		// No popup appears when the chooser reports an empty selection array or a null single
		// selection.
		if (RecentFileChooser.chooserOf(chooser).getSelectedFiles().length == 0 || RecentFileChooser.chooserOf(chooser).getSelectedFile() == null)
			return;

		// A new menu is built on each qualifying click and shown at the click point, relative to
		// the clicked component.
		if (e.isPopupTrigger() || InputEvents.isRightClick(e)) {
			JPopupMenu popup = new JPopupMenu();
			JMenuItem item = new JMenuItem(menuLabel);
			item.addActionListener(menuActionListener);
			popup.add(item);
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	/**
	 * Popups are raised only from clicks; presses and releases are not handled here.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		maybeShowPopup(e);
	}

	private static String menuLabel = decode(unmask(""));

	private static char[] unmask(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x71;
		}
		return cs;
	}

	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 55;
				break;
			default:
				key = 113;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
