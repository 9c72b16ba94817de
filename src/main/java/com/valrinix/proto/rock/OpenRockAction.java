/*
 * Toolbar action whose handler calls the application's saveToFile with a null path, leaving the
 * application to pick the target.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class OpenRockAction extends ToolAction {
	final RockApplication application;

	OpenRockAction(RockApplication application, String text, String tooltip,
			int mnemonic, ImageIcon icon) {
		super(text, tooltip, mnemonic, icon);
		this.application = application;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		application.saveToFile((String) null);
	}
}
