/*
 * Holds the Swing components of one FunctionListPanel row (name field, file chooser and remove
 * button) and reports the chosen path. The constructor advances the owner's rowCounter to make a
 * default name and wires the remove button to a RowRemoveListener, which drops this row from the
 * owner.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileChooserPanel;
import com.valrinix.util.ui.IconType;

import javax.swing.JButton;
import javax.swing.JTextField;

class FunctionRow {

	JTextField nameField;

	FileChooserPanel filePanel;

	JButton removeButton;

	final FunctionListPanel owner;

	FunctionRow(final FunctionListPanel owner, final String modelFilename) {
		this.owner = owner;
		filePanel = new FileChooserPanel(strings[0], strings[1], 1,
				new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_20 });
		// Pre-increment, so the first row created on a fresh panel is named "1".
		nameField = new JTextField("" + ++owner.rowCounter);
		// The path comes from setFunctions when a function is loaded, or is empty when addRow
		// makes the row.
		filePanel.setSelectedPathAndSave(modelFilename);
		removeButton = new JButton(IconType.CLOSE.getImageIcon());
		removeButton.addActionListener(new RowRemoveListener(this, owner));
	}

	public void setName(final String str) {
		nameField.setText(str);
	}

	public String getPath() {
		return filePanel.getSelectedPath();
	}

	/**
	 * Same scheme as the helpers in FunctionListPanel but with this class's own keys; the two
	 * resulting strings are the file chooser's first two constructor arguments.
	 */
	private static char[] xorChars(final String str) {
		char[] arr = str.toCharArray();
		if (arr.length == 1) {
			arr[0] ^= 51;
		}
		return arr;
	}

	private static String decodeString(final char[] arr) {
		for (int max = arr.length, i = 0; max > i; ++i) {
			final char curChar = arr[i];
			final int xor;
			switch (i % 5) {
				case 0:
					xor = 96;
					break;
				case 1:
					xor = 34;
					break;
				case 2:
					xor = 84;
					break;
				case 3:
					xor = 5;
					break;
				case 4:
				default:
					xor = 51;
			}
			arr[i] = (char) (curChar ^ xor);
		}
		return new String(arr).intern();
	}

	private static String[] strings = new String[] {
		decodeString(xorChars("")),
		decodeString(xorChars("")) };

}
