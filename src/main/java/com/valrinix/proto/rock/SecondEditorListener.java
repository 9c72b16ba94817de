/*
 * On each change, asks the owning panel's project for a tree named by message and sets it as the
 * second editor's model, replacing the previous model.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SecondEditorListener implements ChangeListener {
	@Override
	public void stateChanged(ChangeEvent e) {
		FilterTablePanel.getSecondEditor(owner).setModel(
				FilterTablePanel.getProject(owner).createNamedTree(message));
	}

	final FilterTablePanel owner;

	SecondEditorListener(FilterTablePanel p) {
		owner = p;
	}

	/**
	 * Computed once when the class loads and shared by every listener instance.
	 */
	private static String message = decode(toChars(""));

	private static char[] toChars(String str) {
		char ch[] = str.toCharArray();
		if (ch.length == 1)
			ch[0] ^= 'I';
		return ch;
	}

	// XOR-decodes an obfuscated string constant.
	private static String decode(char obs[]) {
		for (int i = 0; i < obs.length; i++) {
			int x = 1;
			switch (i % 5) {
			case 0:
				x = 119;
				break;

			case 1:
				x = 8;
				break;

			case 2:
				x = 49;
				break;

			case 3:
				x = 115;
				break;

			default:
				x = 73;
				break;
			}
			obs[i] ^= x;
		}
		return new String(obs).intern();
	}

}
