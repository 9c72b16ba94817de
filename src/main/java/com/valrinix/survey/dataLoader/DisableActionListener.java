package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisableActionListener implements ActionListener {

	final GridPlotDialog owner;

	DisableActionListener(GridPlotDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.adjustStretch(false);
	}

}
