package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A very simple action listener implementation that selects a previous render option */
class ApplicationActionListener implements ActionListener {

	/**
	 * The constructor
	 * @param application The parent application instance (so that we can retrieve the model)
	 */
	ApplicationActionListener(InsightApplication application) { this.application = application; }

	/** {@inheritDoc} */
	@Override
	public void actionPerformed(ActionEvent e) {
		InsightApplication.accessSelectPreviousOption(application, application.model.currentOption
			, application.model.options);
	}

	/** The parent application instance (so that we can retrieve the model) */
	final InsightApplication application;

}
