/*
 * Defines a tool action that, when fired, asks its RockApplication to show the save dialog; label,
 * tip, key and icon go to ToolAction.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class RockAction extends ToolAction {
	private final RockApplication application;
	
	RockAction(RockApplication app, String s, String tip, int key, ImageIcon icon) {
		super(s, tip, key, icon);
		application = app;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		application.showSaveDialog();
	}

}
