package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts the import of the owning frame when an action is performed
 */
class ActionForwarder2 implements ActionListener {
	final LoaderFrame owner;

	ActionForwarder2(LoaderFrame t) {
		this.owner = t;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.startImport();
	}
}
