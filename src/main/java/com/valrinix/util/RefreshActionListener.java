/*
 * Action listener that calls its owning ExportOptionsPanel's applyEllipseSelection on every event,
 * ignoring the event itself.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	RefreshActionListener(final ExportOptionsPanel owner){
		this.owner = owner;
	}
	/** {@inheritDoc} */
	public void actionPerformed(final ActionEvent arg0) {
		owner.applyEllipseSelection();
	}
	
	final ExportOptionsPanel owner;
}
