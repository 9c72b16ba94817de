/*
 * Action listener that calls the viewer model's licence-expiry check and then hands the event to
 * the volume export panel's export, so the check runs before every export.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {
	ActionDelegate2(VolumeExportPanel volumeExportPanel, SeismicViewerModel handle) {
		panel = volumeExportPanel;
		model = handle;
	}

	final VolumeExportPanel panel;
	final SeismicViewerModel model;
	@Override
	public void actionPerformed(final ActionEvent e) {
		model.checkLicenseNotExpired();
		panel.export(e);

	}
}
