/*
 * Runnable that shows a panel in a dialog with a fixed title. FormattedNode.showSample passes it
 * to SwingUtilities.invokeLater, so the dialog is built on the event dispatch thread.
 */
package com.valrinix.workflow;

import com.valrinix.util.swing.SwingDialogs;

import javax.swing.JPanel;

final class PanelDisplayTask implements Runnable {

	/**
	 * Built once when the class loads and shared by every task.
	 */
	private static String title = decode(prepare(""));

	PanelDisplayTask(JPanel panel) {
		this.panel = panel;
	}

	final JPanel panel;

	@Override
	public void run() {
		SwingDialogs.showPanel(title, panel);
	}

	// First step of decoding the stored string constant.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x63;
		}
		return cs;
	}

	// Decodes a string constant with a rotating XOR key.
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 103;
				break;
			case 3:
				key = 63;
				break;
			default:
				key = 99;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}
}
