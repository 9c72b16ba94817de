/*
 * Lets a combo-box cell editor finish editing when Enter is pressed, and keeps the combo box's
 * editor component wired up. As a property listener, it reacts to one named property by adding
 * itself as a key listener to the current editor component and removing that component's border.
 * As a key listener, it then stops cell editing on key code 10, the Enter key.
 */
package com.valrinix.experimental;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxEditor;
import javax.swing.JComponent;

class ComboEditorKeyHandler //
		extends KeyAdapter//
		implements PropertyChangeListener {
	final ComboBoxCellEditor comboBox;
	/**
	 * Property name matched in propertyChange, built once at class load by the two helpers below.
	 */
	private static String editorProperty = decodeString(decodeChars(""));

	ComboEditorKeyHandler(ComboBoxCellEditor comboBoxCellEditor) {
		this.comboBox = comboBoxCellEditor;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == 10) {
			this.comboBox.stopCellEditing();
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals(editorProperty)) {
			ComboBoxEditor editor = ComboBoxCellEditor.getComboBox(this.comboBox).getEditor();
			// The editor or its component may be absent, so both are checked before the component
			// is cast to JComponent.
			if ((editor != null) && (editor.getEditorComponent() != null)) {
				JComponent combo = (JComponent) ComboBoxCellEditor.getComboBox(this.comboBox).getEditor()
						.getEditorComponent();
				combo.addKeyListener(this);
				combo.setBorder(null);
			}
		}
	}

	/**
	 * Only a one-character input gets an extra XOR with 16; longer or empty input passes through
	 * unchanged.
	 */
	private static char[] decodeChars(String s) {
		final char[] chars = s.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 16;
		}

		return chars;
	}

	/**
	 * Rewrites the array in place, XORing each character with one of five keys picked by its index
	 * modulo 5, and returns the interned string.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;

		final char[] buffer = chars;

		for (int i = 0; i < len; i++) {
			chars = buffer;

			int index = i;
			char ch = buffer[index];
			int key;

			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 115;
				break;
			case 2:
				key = 89;
				break;
			case 3:
				key = 112;
				break;
			default:
				key = 16;
			}

			chars[index] = (char) (ch ^ key);
		}

		return new String(buffer).intern();
	}
}
