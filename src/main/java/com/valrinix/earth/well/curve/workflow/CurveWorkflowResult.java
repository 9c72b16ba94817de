/*
 * Receives workflow results and failures for a curve, and keeps a min/max value range and a
 * selected source. While a workflow panel is attached, the source follows the panel in both
 * directions: reads take the panel's selection, and writes push the source into the panel. Results
 * are read in from a settings store, and failures start a save task.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.ContextReference;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.ResultListener;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowPanel;

public class CurveWorkflowResult implements ResultListener {

	/**
	 * Starts at the opposite extremes, so the initial range is empty and any finite value lies
	 * below the starting max and above the starting min.
	 */
	private double maxValue = -Double.MAX_VALUE;

	private double minValue = Double.MAX_VALUE;

	private Locatable source;

	private WorkflowPanel workflow = null;

	private transient WorkflowCaretaker careTaker;

	public CurveWorkflowResult(WorkflowCaretaker wc) {
		source = null;
		careTaker = wc;
	}

	double getMaxValue() {
		return maxValue;
	}

	void setMaxValue(double maxValue) {
		this.maxValue = maxValue;
	}

	double getMinValue() {
		return minValue;
	}

	void setMinValue(double minValue) {
		this.minValue = minValue;
	}

	Locatable getSource() {
		if (workflow != null) {
			// With a panel attached, the cached source is overwritten by the panel's current
			// selection, so a value given earlier to setSource is replaced.
			source = workflow.getSelection();
		}
		return source;
	}

	void setSource(Locatable source) {
		this.source = source;
		if (workflow != null) {
			if (source instanceof ContextReference) {
				workflow.setSelectedTaskWithTree(source.toReference());
				// When stopFlag is zero, a ContextReference source is selected only as a task, and
				// the IndexedValue selection below is skipped.
				if (WellCurveWorkflowClass.stopFlag == 0)
					return;
			}
			if (source instanceof IndexedValue) {
				IndexedValue iv = (IndexedValue) source;
				workflow.setSelectedItem(iv);
			}
		}
	}

	void setWorkflow(WorkflowPanel workflow) {
		this.workflow = workflow;
		// Attaching a panel replays the current source into it, using the same rules as setSource.
		if (source != null) {
			if (source instanceof ContextReference) {
				this.workflow.setSelectedTaskWithTree(source.toReference());
				if (WellCurveWorkflowClass.stopFlag == 0)
					return;
			}
			if (source instanceof IndexedValue) {
				IndexedValue iv = (IndexedValue) source;
				this.workflow.setSelectedItem(iv);
			}
		}
	}

	@Override
	public void onResult(GraphSettingsStore sb) {
		new CurveFilterParamReader(this, sb).apply(careTaker);
	}

	@Override
	public void onFailure(AbstractWriter sb) {
		new CurveSaveTask(this, sb).execute();
	}

	static double assignMaxValue(CurveWorkflowResult cwr,double maxValue2) {
		cwr.maxValue = maxValue2;
		return maxValue2;
	}

	static double assignMinValue(CurveWorkflowResult cwr, double minValue2) {
		cwr.minValue = minValue2;
		return minValue2;
	}

	static WorkflowPanel assignWorkflow(CurveWorkflowResult cwr, WorkflowPanel wp) {
		cwr.workflow = wp;
		return wp;
	}

	static WorkflowPanel workflowOf(CurveWorkflowResult cwr) {
		return cwr.workflow;
	}

	static double maxValueOf(CurveWorkflowResult cwr) {
		return cwr.maxValue;
	}

	static double minValueOf(CurveWorkflowResult cwr) {
		return cwr.minValue;
	}
}
