/*
 * Writes the curve workflow linked to a CurveNode through the wrapped writer. It takes the
 * workflow class of the linked panel's current selection, falling back to
 * WellCurveWorkflowClass.unknownType when nothing is selected, and passes that class name and the
 * panel to WellDataHelper.applyWorkflow.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;
import com.valrinix.workflow.WorkflowClass;

class CurveExportTask extends DelegatingPrinter {
	final CurveNode owner;

	public CurveExportTask(CurveNode owner, AbstractWriter writer) {
		super(writer);
		this.owner = owner;
	}

	public void execute() {
		WorkflowClass wft = WellCurveWorkflowClass.unknownType;
		WorkflowPanel process = CurveNode.linkedOf(owner);
		Locatable key = process.getSelection();

		if (key != null)
			wft = key.getKey();

		String key1 = wft.getClassName();

		WellDataHelper.applyWorkflow(delegate, key1, CurveNode
				.linkedOf(owner));
	}
}
