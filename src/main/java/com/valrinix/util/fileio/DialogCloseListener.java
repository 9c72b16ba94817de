/*
 * Restores a dialog's saved bounds through SettingsStore when the dialog opens and saves them when
 * it closes. Both calls use the same key, which is computed once into a static field.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.SettingsStore;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Maintain Dialog bounds for next time we want to use it
 */
class DialogCloseListener extends WindowAdapter {
	final JDialog dialog;
	final DialogAwareFileChooser owner;

	DialogCloseListener(DialogAwareFileChooser dialogAwareFileChooser, JDialog dialog) {
		super();
		this.owner = dialogAwareFileChooser;
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {	
		// AWT sends windowOpened only the first time a window is made visible, so bounds are
		// restored once per dialog.
		SettingsStore.restoreWindowBounds(dialog, string);
	}

	@Override
	public void windowClosed(WindowEvent e) {
		// windowClosed arrives only after the dialog is disposed; a dialog that is only hidden
		// does not save its bounds.
		SettingsStore.saveWindowBounds(dialog, string);
	}
	private static String string = decodeString(decodeChars(""));

	private static char[] decodeChars(String input) {
		final char[] chars = input.toCharArray(); 
		if (chars.length == 1) {
			chars[0] ^= 2;
		}
		return chars;
	}
	
	/**
	 * Builds the key: decodeChars XORs a single-character input with one key, and this XORs each
	 * character with a key chosen by its index modulo 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		final int len = chars.length;
		for (int i=0; i < len; i++)
			switch(i % 5) {
                case 0 : chars[i] = (char)(chars[i] ^ 108); break;
                case 1 : chars[i] = (char)(chars[i] ^ 60); break;
                case 2 : chars[i] = (char)(chars[i] ^ 74); break;
                case 3 : chars[i] = (char)(chars[i] ^ 98); break;
                default : chars[i] = (char)(chars[i] ^ 2); 
			}
		return new String(chars).intern();
	}
}
