/*
 * When triggered, removes the point at a fixed index from a CurveCreatorWorkflow's points list. It
 * then calls CurveCreatorWorkflow.refreshPoints on that editor.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemovePointListener implements ActionListener {

	final int pointIndex;
	final CurveCreatorWorkflow editor;

	RemovePointListener(CurveCreatorWorkflow editor, int pointIndex) {
		this.editor = editor;
		this.pointIndex = pointIndex;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// pointIndex was fixed when the listener was made and is used as given.
		editor.points.remove(pointIndex);
		CurveCreatorWorkflow.refreshPoints(editor);
	}
}
