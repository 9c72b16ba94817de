/*
 * Filters keystrokes typed into a NumericTextField. Esc discards the edit, and any character other
 * than digits, Enter, Backspace, Delete, '.', '-' and 'E' beeps and is dropped.
 */
package com.valrinix.util.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class NumericKeyFilter extends KeyAdapter {
	final NumericTextField field;

	NumericKeyFilter(final NumericTextField field) {
		this.field = field;
	}

	@Override
	public void keyTyped(final KeyEvent e) {
		final char c = e.getKeyChar();
		if (c == '\u001b') {// Esc
			e.consume();
			// Writes the field's own value back into it, so its text is rebuilt from that value
			// and the typed edit is lost.
			field.setValue(field.getValue());
		} else if (!Character.isDigit(c) && c != '\n' && c != '\b' && c != '\u007F'
				&& c != '.' && c != '-'
				&& c != 'E') {
			// invalid character
			field.getToolkit().beep();
			// invalid character, so discard it
			e.consume();
		} // if
	}// keyTyped
}// NumericKeyFilter
