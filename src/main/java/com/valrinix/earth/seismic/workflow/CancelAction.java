/*
 * Handles a click on a layer editor's cancel button by taking that editor out of its panel's layer
 * list and then refreshing the panel, reaching both through the panel's static helpers.
 */
package com.valrinix.earth.seismic.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelAction
	implements ActionListener
{

	CancelAction(MediumEditor mediumEditor, SurfaceLayersEntryPanel panel)
	{
		editor = mediumEditor;
		owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		SurfaceLayersEntryPanel.getLayers(editor.owner).remove(editor);
		SurfaceLayersEntryPanel.refreshLayersFor(editor.owner);
	}

	final MediumEditor editor;
	final SurfaceLayersEntryPanel owner;
}
