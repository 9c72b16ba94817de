/*
 * Asks the user for a save file, starting from the horizon's current file, stores the choice on
 * the horizon and then runs the inherited export.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.util.fileio.FileDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Collections;

import javax.swing.Action;

/** Lets the user choose the horizon's file, then writes the horizon there. */
class ExportAsAction extends ExportAction {
	ExportAsAction(Horizon owner, String name) {
		super(owner, name);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog is titled with this action's name and is parented only when the event came
		// from a Component.
		final File file =
			FileDialogs.chooseSaveFile(
				(String) getValue(Action.NAME), owner.getFile(), Collections.emptyList(), Horizon.class.getName(),
				e.getSource() instanceof Component ? (Component) e.getSource() : null
			);
		// A cancelled dialog gives null, so the horizon's file stays unchanged and nothing is
		// exported.
		if(file == null) return;
		// The file is set before the inherited export runs, which then sees the chosen file.
		owner.setFile(file);
		super.actionPerformed(e);
	}
}
