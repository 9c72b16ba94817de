/*
 * Runs a curve import for one CurveNode, using the delegated graph settings store as the source.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellDataHelper;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;

import ogdl.IGraph;

class CurveImportTask extends DelegatingGraphSource {

	final CurveNode owner;

	public CurveImportTask(CurveNode caller,
			GraphSettingsStore source) {
		super(source);
		this.owner = caller;
	}

	public void runImport() {
		// The owner's filter panel is replaced with one linked to its current selection before the
		// import, so runWorkflow receives the new panel.
		CurveNode.setFilterPanel(owner,
				CurveFilterEntryPanel.createLinkOf(CurveNode.getSelection(owner)));
		// The title comes from the first child node. That node must exist and be an IGraph, or
		// this line throws.
		IGraph dataModel = (IGraph) getChildNodes().get(0);
		String title = dataModel.getName();

		WellDataHelper.runWorkflow(delegate, title, CurveNode.getFilterPanel(owner),
				LogCurve.class, CurveNode.getSelection(owner));
	}
}
