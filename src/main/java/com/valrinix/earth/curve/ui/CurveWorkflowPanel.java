/*
 * Base for panels that build a Swing UI and hand chosen curves to a CurveScaleDialog.
 * setController must be called before either loadCurve method, because both forward to the
 * controller.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;

import javax.swing.JPanel;

public abstract class CurveWorkflowPanel {

	private CurveScaleDialog controller;

	public abstract JPanel buildPanel();

	public void setController(CurveScaleDialog controller) {
		this.controller = controller;
	}

	/**
	 * Does nothing by default. Subclasses override it to rebuild their contents.
	 */
	public void refresh() {
	}

	protected void loadCurve(Curve curve) {
		controller.addCurve(curve);
	}

	protected void loadCurve(Curve curve, WellCurveWorkflowClass key) {
		controller.addCurveWithClass(curve, key);
	}

}
