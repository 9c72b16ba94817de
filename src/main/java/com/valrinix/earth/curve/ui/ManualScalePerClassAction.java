/*
 * Switches to manual scaling per class. Only the scale editor's add control is enabled; the shared
 * range editor and every per-row range control are disabled.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ManualScalePerClassAction implements ActionListener {
	
	final CurveScaleDialog owner;

	ManualScalePerClassAction(CurveScaleDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CurveScaleDialog.getScaleSettings(owner).setScaleType(ScaleMode.MANUALLY_SCALE_ALL_PER_CLASS);

		CurveScaleDialog.getScaleEditor(owner).setAddEnabled(true);
		CurveScaleDialog.getRangeEditor(owner).setEnabled(false);
		for (CurveScalePanel row : (List<CurveScalePanel>) CurveScaleDialog.getCurveList(owner).getRows()) {
			row.setRangeEnabled(false);
		}
	}
}
