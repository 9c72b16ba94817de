/*
 * Switches to one manual range shared by all curves. The shared range editor is enabled, while the
 * scale editor's add control and every per-row range control are disabled.
 */
package com.valrinix.earth.curve.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class ManualScaleAllAction implements ActionListener {
	
	final CurveScaleDialog owner;

	ManualScaleAllAction(CurveScaleDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CurveScaleDialog.getScaleSettings(owner).setScaleType(ScaleMode.MANUALLY_SCALE_ALL);

		CurveScaleDialog.getRangeEditor(owner).setEnabled(true);
		CurveScaleDialog.getScaleEditor(owner).setAddEnabled(false);
		for (CurveScalePanel row : (List<CurveScalePanel>) CurveScaleDialog.getCurveList(owner).getRows()) {
			row.setRangeEnabled(false);
		}
	}
}
