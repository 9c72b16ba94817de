package com.valrinix.util.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

/**
 * Opens the title of a {@link ToolbarEditPanel} for editing on a double click, keeping the old
 * title to fall back on.
 */
class TitleMouseListener extends MouseAdapter {

	final ToolbarEditPanel owner;

	TitleMouseListener(ToolbarEditPanel owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTextField field = ToolbarEditPanel.getTextField(owner);
		// Single clicks are ignored, and so are double clicks while already editing.
		if (e.getClickCount() < 2 || field.isEditable()) {
			return;
		}
		// Saved before editing starts, so that cancelling can restore it.
		ToolbarEditPanel.setDefaultText(owner, field.getText());
		field.setEditable(true);
		field.requestFocusInWindow();
		field.selectAll();
	}
}
