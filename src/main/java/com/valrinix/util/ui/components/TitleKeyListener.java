package com.valrinix.util.ui.components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Ends the editing of a {@link ToolbarEditPanel}'s title: Enter keeps a valid title, Escape
 * brings the old one back.
 */
class TitleKeyListener extends KeyAdapter {

	final ToolbarEditPanel owner;

	TitleKeyListener(ToolbarEditPanel owner) {
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// Enter takes the same path as a focus loss.
			TitleFocusListener.endEdit(owner);
		} else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// Escape drops the text without the validity check.
			ToolbarEditPanel.cancelEdit(owner);
		}
	}
}
