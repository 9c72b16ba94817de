/*
 * Forwards every action event to the owning ParametricEditorPanel's saveFile method and ignores
 * the event object itself.
 */
package com.valrinix.earth.horizon.process.source;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener {

	final ParametricEditorPanel owner;

	ClearListener(final ParametricEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.saveFile();
	}

}
