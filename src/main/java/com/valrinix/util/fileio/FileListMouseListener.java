package com.valrinix.util.fileio;

import com.valrinix.util.ui.InputEvents;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A mouse listener controlling the RecentFileChooser's list of recently used files.
 *
 * @see MouseListener
 */

class FileListMouseListener extends MouseAdapter
{
	
	/**
	 * The listener handling the popup generated
	 * by a right click on the list.
	 *
	 * @see CopyPathsListener
	 */
	ActionListener actionListener = new CopyPathsListener(this);
	
	/**
	 * the list to be controlled.
	 * @see #mouseClicked()
	 */
	final JList list;
	
	final RecentFileChooser chooser;
	
	/**
	 * the description of the copy option in the popup menu.
	 */
	private static String menuLabel = decodeString(decodeChars("")); 
	
	FileListMouseListener(RecentFileChooser recentFileChooser, JList list2)
	{
		super();
		chooser=recentFileChooser;
		list = list2;
	}

	/**
	 * sets the File Entry in the RecentFileChooser, parameterized by the
	 * double clicked entity.
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent event)
	{
		if (RecentFileChooser.chooserOf(chooser).getSelectedFiles().length != 0 && RecentFileChooser.chooserOf(chooser).getSelectedFile() != null)
		{
			RecentFileChooser.pathFieldOf(chooser).setText(RecentFileChooser.chooserOf(chooser).getSelectedFile().getAbsolutePath());
		}

		if (event.isPopupTrigger() || InputEvents.isRightClick(event))
		{
			JPopupMenu popup = new JPopupMenu();
			JMenuItem copy = new JMenuItem(menuLabel);
			copy.addActionListener(actionListener);
			popup.add(copy);
			popup.show(event.getComponent(), event.getX(), event.getY());
		}

		if (event.getClickCount() == 2 && InputEvents.isLeftClick(event))
		{
			int index = list.locationToIndex(event.getPoint());
			if (index != -1)
			{
				File[] selectedFile = new File[1];
				selectedFile[0] = new File(RecentFileChooser.getHistory(RecentFileChooser.historyKeyOf(chooser))[index]);
				RecentFileChooser.chooserOf(chooser).setSelectedFiles(selectedFile);
				RecentFileChooser.chooserOf(chooser).approveSelection();
			}
		}
	}
	// String decoding util functions
	private static char[] decodeChars(final String incoming) {
		final char[] chars = incoming.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 26;
		return chars;
	}
    
	private static String decodeString(char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			switch (i % 5) {
			case 0:
				chars[i] ^= 14;
				break;
			case 1:
				chars[i] ^= 114;
				break;
			case 2:
				chars[i] ^= 79;
				break;
			case 3:
				chars[i] ^= 35;
				break;
			default:
				chars[i] ^= 26;
			}
		}
		return new String(chars).intern();
	}
}
