/*
 * Handles the export command of a well editor panel. It revalidates the panel's well model and, if
 * validation reported problems, asks the user whether to go on. It then starts an asynchronous
 * save dialog seeded with the model's source file and the wells location, passing the result to an
 * ExportCompletionHandler. Finally it refreshes the panel. The texts it shows come from the
 * markers array, which is built once when the class loads.
 */
package com.valrinix.viz.core.wells;

import com.valrinix.SurveyConstants;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {
	final WellEditorPanel owner;
	/**
	 * Index 1 is the yes/no prompt shown before exporting a well that has validation problems.
	 * Indexes 0 and 2 are passed as text arguments to FileDialogs.saveAsync.
	 */
	private static String[] markers = new String[]{decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))};

	ExportActionListener(WellEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		// Rebuilds the model's problem list first, so the size check below sees the well's current
		// state rather than the result of an earlier validation.
		WellEditorPanel.getModel(owner).validateWell();
		// An empty problem list skips the question entirely. A declined confirmation returns
		// before any save dialog opens or the panel is refreshed.
		if ((WellEditorPanel.getModel(owner).getValidation().size() != 0)
				&& (!ErrorDialogs.confirmYesNo((Component) this.owner, (Object) markers[1]))) {
			return;
		}
		FileDialogs.saveAsync(markers[0], FileNameFilter.ARCHIVE_FILTER_39,
				WellEditorPanel.getModel(owner).getSourceFile(),
				WellEditorPanel.resolveFileFor(owner, SurveyConstants.wells),
				markers[2], owner, new ExportCompletionHandler(this));

		WellEditorPanel.refreshFromOwner(owner);
	}

	// XOR-decoding of the obfuscated string constants
		private static char[] toXorChars(String text) {
			String key = text;
			char[] value = key.toCharArray();
			int length = value.length;
			if (length == 1) {
				value[0] = (char) (value[0] ^ '1');
			}
			return value;
		}

		/**
		 * XORs each char in place with a key chosen by its index modulo 5, so the array passed in
		 * is overwritten. The interned result is returned.
		 */
		private static String decodeString(char[] in) {
			char[] chars = in;
			int length = chars.length;
			for (int index = 0; length > index; index++) {
				int i;
				switch (index % 5) {
				case 0:
					i = 104;
					break;
				case 1:
					i = 61;
					break;
				case 2:
					i = 12;
					break;
				case 3:
					i = 102;
					break;
				default:
					i = 49;
					break;
				}
				chars[index] = (char) (chars[index] ^ i);
			}
			return new String(chars).intern();
		}

	}
