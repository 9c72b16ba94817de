package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

	final FileSelectionPanel owner;

	RefreshActionListener(FileSelectionPanel application) {
		owner = application;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.applySelection();
	}

}
