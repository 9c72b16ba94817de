/*
 * Switches the dialog's scale settings to automatic scaling of each curve on its own, and turns
 * off every manual input. That covers the shared range editor, each row's range controls and the
 * scale editor's add control, since none of them apply in this mode.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Applies the "automatically scale each curve individually" mode.
 */
class AutoScaleIndivAction implements ActionListener {
	
	final CurveScaleDialog owner;

	AutoScaleIndivAction(CurveScaleDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CurveScaleDialog.getScaleSettings(owner).setScaleType(ScaleMode.AUTO_SCALE_INDIV);

		CurveScaleDialog.getRangeEditor(owner).setEnabled(false);
		for (CurveScalePanel row : (List<CurveScalePanel>) CurveScaleDialog.getCurveList(owner).getRows()) {
			row.setRangeEnabled(false);
		}
		CurveScaleDialog.getScaleEditor(owner).setAddEnabled(false);
	}
}
