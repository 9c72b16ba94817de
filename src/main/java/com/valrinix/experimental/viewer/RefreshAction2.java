package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves the button's item one place down in its list. */
class RefreshAction2 extends AbstractAction {
	final ModelToggleButton toggle;

	RefreshAction2(ModelToggleButton toggle) {
		this.toggle = toggle;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		ModelToggleButton.getConfig(toggle).moveDown(ModelToggleButton.getModel(toggle));
	}
}
