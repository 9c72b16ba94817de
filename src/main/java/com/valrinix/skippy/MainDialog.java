/*
 * Puts a TerminalPanel inside a ManagedDialog titled with the static title and sized to 640 by
 * 480. The constructor builds the dialog straight away through initDialog, so show can be called
 * at once. launch instead starts a RenderThread given this object, and that thread can reach
 * dialog and settings through their package-private fields.
 */
package com.valrinix.skippy;

import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import com.valrinix.util.ui.IconType;

class MainDialog {
	
	/**
	 * Private, so code outside this class must pass its own TerminalPanel.
	 */
	private MainDialog() {
		this(new TerminalPanel());
	}
	
	MainDialog(TerminalPanel settings) {
		this.settings = settings;
		
		initDialog();
	}

	private void initDialog() {
		// The panel is added and the preferred size set before pack, so pack sizes the window from
		// them. DISPOSE_ON_CLOSE releases the window when the user closes it.
		dialog = new ManagedDialog(this, (Frame) null, true);
		dialog.setTitle(title);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		dialog.setIconImage(IconType.DUG_WELL.getImageIcon().getImage());
		dialog.setPreferredSize(new Dimension(640, 480));
		dialog.add(settings);
		dialog.pack();
	}
	
	public void show() {
		dialog.setVisible(true);
	}
	
	public void launch() {
		(new RenderThread(this)).start();
	}
	
	JDialog dialog;
	TerminalPanel settings;
	
	private static String title = decodeString(decodeChars(""));
	
	private static char[] decodeChars(String encoded) {
		char[] output = encoded.toCharArray();

		if (output.length == 1) {
			output[0] ^= 'o';
		}

		return output;
	}

	private static String decodeString(char[] input) {
		final int domain = 5;
		final int[] values = new int[] {
			127,
			50,
			113,
			60,
			'o'
		};
			
		for (int loop = 0, limit = input.length; loop < limit; ++loop) {
			int index = loop % domain;

			char c = input[loop];
			int p = values[index];

			c ^= p;

			input[loop] = c;
		}
		char[] output = input;

		return ((new String(output)).intern());
	}
	
}
