package com.valrinix.util;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Passes ENTER key presses in the field on to GraphicsUtils.focusWindowIfOwner.
 */
final class EnterKeyAdapter extends KeyAdapter {
	EnterKeyAdapter(final JTextField field){
		this.field = field;
	}

	@Override
	public void keyTyped(final KeyEvent e){

		if(e.getKeyChar()=='\n')
			GraphicsUtils.focusWindowIfOwner(field);
	}
	private final JTextField field;
}
