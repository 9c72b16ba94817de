package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A QuitListener asks the user to confirm quitting and closes the application
 * only if the user agrees.
 */

class QuitListener implements ActionListener {

	final InsightApplication application;

	QuitListener(InsightApplication application) {
		this.application = application;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(application.quitPrompt()){
			InsightApplication.accessSaveLayoutAndExit(application);
	}
	}
}
