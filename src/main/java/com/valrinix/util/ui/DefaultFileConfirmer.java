package com.valrinix.util.ui;

import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Asks the user in a yes/no dialog whether the current file may be replaced; without a display it agrees.
 */
public class DefaultFileConfirmer implements FileConfirmer {

	@Override
	public boolean confirm() {
		// There is no display to ask on, so the replacement is allowed.
		if (GraphicsEnvironment.isHeadless())
			return true;
		// Closing the dialog without answering counts as no.
		return JOptionPane.showConfirmDialog(null, "Replace the current file?", "File",
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}
}
