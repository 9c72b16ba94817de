/*
 * Toolbar action that saves the application to its current file path, read through
 * RockApplication's static accessor at the moment the action fires.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class SaveRockAction extends ToolAction {
	final RockApplication application;

	SaveRockAction(RockApplication application2, String text,
			String tooltip, int mnemonic, ImageIcon icon) {
		super(text, tooltip, mnemonic, icon);
		application = application2;

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		application.saveToFile(RockApplication.getCurrentFilePath(application));
	}
}
