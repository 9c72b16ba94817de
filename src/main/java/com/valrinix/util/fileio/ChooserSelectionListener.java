/*
 * Copies the absolute path of the file selected in a file chooser into a text field on each mouse
 * click, so the field follows the chooser's current selection.
 */
package com.valrinix.util.fileio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

class ChooserSelectionListener extends MouseAdapter {

	final JFileChooser chooser;
	final JTextField field;
	final RecentFileChooser owner;

	ChooserSelectionListener(RecentFileChooser owner, JFileChooser chooser, JTextField field) {
		this.owner = owner;
		this.chooser = chooser;
		this.field = field;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Either check returns early and leaves the field unchanged when nothing is selected.
		if (chooser.getSelectedFiles().length == 0 || chooser.getSelectedFile() == null)
			return;

		field.setText(chooser.getSelectedFile().getAbsolutePath());
	}

}
