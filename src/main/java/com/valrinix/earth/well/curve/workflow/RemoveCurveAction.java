/*
 * When its button fires, removes the range at a fixed index from a CurveFilterEntryPanel's model.
 * It then refreshes the panel's filter list so the display follows the model.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveCurveAction implements ActionListener {

	final CurveFilterEntryPanel workflow;
	final int index;

	RemoveCurveAction(CurveFilterEntryPanel workflow, int index) {

		this.workflow = workflow;
		this.index = index;
	}

	public void actionPerformed(ActionEvent e) {
		// index was fixed at construction and is used as given.
		CurveFilterEntryPanel.getModelOf(workflow).removeAt(index);
		CurveFilterEntryPanel.refreshFilterListOf(workflow);
	}
}
