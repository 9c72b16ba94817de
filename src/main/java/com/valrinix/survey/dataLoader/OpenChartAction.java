/*
 * On action, asks the owner to close its dialog, then opens a non-modal 850 by 800 dialog over the
 * owner's ancestor frame showing a chart of the owner's rows and unmatched rows, and hands that
 * dialog back to the owner. The title comes from a static field filled once at class load.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class OpenChartAction implements ActionListener {
	final SurveyLoadPanel owner;
	
	private static String dialogTitle = null;

	OpenChartAction(SurveyLoadPanel t) {
		owner = t;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.closeDialog();
		JDialog dialog = new JDialog(
				GraphicsUtils.getAncestorFrame(owner), dialogTitle, false);
		dialog.add(new DataSeriesChartPanel(owner, SurveyLoadPanel.rowsOf(owner),
				SurveyLoadPanel.unmatchedRowsOf(owner)));
		dialog.setSize(850, 800);
		dialog.setVisible(true);
		SurveyLoadPanel.setDialogOf(owner, dialog);
	}

	static {
		/*
		 * Decodes the dialog title
		 */
		char[] str = "".toCharArray();
		if (str.length == 1) {
			str[0] ^= 25;
		}
		// Each character is XOR-ed with a key picked by its index modulo 5, after one extra XOR
		// for a one-character string; the interned result becomes dialogTitle.
		int n = str.length;
		for (int index = 0; index < n; index++) {
			char ch = str[index];
			switch (index % 5) {
			case 0:
				ch ^= 18;
				break;
			case 1:
				ch ^= 81;
				break;
			case 2:
				ch ^= 51;
				break;
			case 3:
				ch ^= 2;
				break;
			default:
				ch ^= 25;
			}
			str[index] = ch;
		}
		dialogTitle = new String(str).intern();
	}
}
