package com.valrinix.util.ui.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * Ends the editing of a {@link ToolbarEditPanel}'s title when the title loses the focus.
 */
class TitleFocusListener extends FocusAdapter {

	final ToolbarEditPanel owner;

	TitleFocusListener(ToolbarEditPanel owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		endEdit(owner);
	}

	/** Keeps the edited title where the panel takes it as valid, else brings the old one back. */
	static void endEdit(ToolbarEditPanel panel) {
		JTextField field = ToolbarEditPanel.getTextField(panel);
		// Only an edit in progress is ended; otherwise a focus loss or Enter does nothing.
		if (!field.isEditable()) {
			return;
		}
		// The panel decides validity; an invalid title is thrown away, not kept for correction.
		if (panel.isValidText(field.getText())) {
			ToolbarEditPanel.commitEdit(panel);
		} else {
			ToolbarEditPanel.cancelEdit(panel);
		}
	}
}
