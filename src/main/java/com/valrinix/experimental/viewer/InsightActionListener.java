/*
 * Action listener that calls Horizon.selectFirst with the owning InsightApplication's model on any
 * action event, ignoring the event itself.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.Horizon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InsightActionListener implements ActionListener {
	final InsightApplication application;

	InsightActionListener(InsightApplication application) {
		this.application = application;
	}

	@Override    public void actionPerformed (ActionEvent actionEvent) {
		Horizon.selectFirst(this.application.model);
	}

}
