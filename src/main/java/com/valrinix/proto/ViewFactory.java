/*
 * Value source that builds a new WorkflowTreePanel over the stored WorkflowLogSource on every
 * getValue call, so callers never share a panel instance.
 */
package com.valrinix.proto;

import com.valrinix.earth.curve.ui.CurveWorkflowPanel;
import com.valrinix.util.ValueSource;

class ViewFactory implements ValueSource {
	
	final WorkflowLogSource source;
	final WellLogTrack parent;
	
	ViewFactory(WellLogTrack parent, WorkflowLogSource source) {
		this.parent = parent;
		this.source = source;
	}

	public CurveWorkflowPanel createView() {
		return new WorkflowTreePanel(source);
	}
	
	
	@Override
	public Object getValue() {
		return createView();
	}

}
