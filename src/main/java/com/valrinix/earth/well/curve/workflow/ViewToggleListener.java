/*
 * Switches between two views. In full mode the model is enabled and the detail panel is emptied.
 * In detail mode the model is disabled and the detail panel is refilled.
 */
package com.valrinix.earth.well.curve.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewToggleListener implements ActionListener {
	final CurveFilterEntryPanel panel;
	ViewToggleListener(CurveFilterEntryPanel elementPanel) {
		panel = elementPanel;
	}	

	@Override
	public void actionPerformed(ActionEvent ae) {
		if(CurveFilterEntryPanel.getFullRadioOf(panel).isSelected()) { 
			CurveFilterEntryPanel.getModelOf(panel).setEnabled(true);
			CurveFilterEntryPanel.getDetailPanelOf(panel).removeAll();
			// With stopFlag nonzero, choosing full mode ends in the same state as detail mode.
			if(WellCurveWorkflowClass.stopFlag != 0) { 
				CurveFilterEntryPanel.getModelOf(panel).setEnabled(false);
				CurveFilterEntryPanel.fillDetailPanelOf(panel);
			}
		}
		else {
			CurveFilterEntryPanel.getModelOf(panel).setEnabled(false);
			CurveFilterEntryPanel.fillDetailPanelOf(panel);
		}
		// Swing needs a relayout and redraw after children are removed or added.
		CurveFilterEntryPanel.getDetailPanelOf(panel).revalidate();
		CurveFilterEntryPanel.getDetailPanelOf(panel).repaint();
	}
}
