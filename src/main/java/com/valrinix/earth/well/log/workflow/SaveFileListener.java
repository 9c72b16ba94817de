/*
 * Button listener that forwards every action event to the owning panel's saveToFile and ignores
 * the event's contents.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileListener implements ActionListener {

	final MineralPropertiesPanel owner;
	SaveFileListener(MineralPropertiesPanel owner) {
		this.owner=owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.saveToFile();
	}
}
