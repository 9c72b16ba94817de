/*
 * Removes the model's sub-item at the index fixed when this listener was built, then refreshes the
 * panel's mode display.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IndexSelectListener implements ActionListener {
	final int index;
	final CurveFilterEntryPanel panel;
	IndexSelectListener(CurveFilterEntryPanel elementPanel,int num) {
		panel = elementPanel;
		index = num;
	}	

	@Override
	public void actionPerformed(ActionEvent ae) {
		CurveFilterEntryPanel.getModelOf(panel).removeSubItem(index);
		CurveFilterEntryPanel.refreshModePanelOf(panel);
	}
}
