/*
 * Key listener for a NumericTextField. A typed Enter (char 10, a line feed) passes the field to
 * GraphicsUtils.focusWindowIfOwner, and every other key is ignored.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class EnterKeyListener extends KeyAdapter {

	final NumericTextField ui;

	EnterKeyListener(NumericTextField ui) {
		this.ui = ui;
	}

	@Override
	public void keyTyped(KeyEvent event) {
		if(event.getKeyChar() == 10) {
			GraphicsUtils.focusWindowIfOwner(this.ui);
		}

	}

}
