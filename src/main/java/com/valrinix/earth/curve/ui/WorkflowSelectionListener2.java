/*
 * Listens for tree selections in a WorkflowTreePanel's add button. When the selected value is an
 * IndexedValue, it loads that value as a LogCurve under the workflow class given by its key.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.workflow.IndexedValue;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class WorkflowSelectionListener2 implements TreeSelectionListener {
	final WorkflowTreePanel owner;

	WorkflowSelectionListener2(WorkflowTreePanel owner) {
		this.owner = owner;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		Object o = WorkflowTreePanel.getAddButton(owner).getSelectedValue();

		try {
			// The instanceof test alone already rules out null.
			if (o != null && o instanceof IndexedValue) {
				IndexedValue iv = (IndexedValue) o;
				LogCurve lc = (LogCurve) iv.requireValue();
				owner.loadCurve(lc, (WellCurveWorkflowClass) iv.getKey());
			}
		} catch (ClassCastException ce) {
			// A value or key of the wrong type only prints a stack trace, and no curve is loaded.
			ce.printStackTrace();
		}
	}
}
