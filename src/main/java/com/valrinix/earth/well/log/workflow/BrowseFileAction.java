/*
 * Lets the user pick a file for a log source builder. The chooser opens on the builder's current
 * default file and, unless cancelled, the chosen file becomes the new default and its path is
 * shown in the builder's path field.
 */
package com.valrinix.earth.well.log.workflow;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFileChooser;

class BrowseFileAction extends AbstractAction {

	final LogSourceBuilder owner;

	/**
	 * @param source_builder_panel
	 * @param name
	 * @param imageIcon
	 */
	BrowseFileAction(final LogSourceBuilder source_builder_panel, final String name,
			final Icon imageIcon) {
		super(name, imageIcon);
		owner = source_builder_panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getFileChooser().setSelectedFile(owner.getDefaultFile());

		int action = owner.getFileChooser().showOpenDialog(
				GraphicsUtils.getFocusedFrame());

		if (action != JFileChooser.CANCEL_OPTION) {
			// The default is stored before the path field is set, because the field reads its text
			// back from getDefaultFile().
			LogSourceBuilder.setDefaultFile(owner, owner.getFileChooser().getSelectedFile());
			owner.getPathField().setText(owner.getDefaultFile().getPath());
		}
	}
}
