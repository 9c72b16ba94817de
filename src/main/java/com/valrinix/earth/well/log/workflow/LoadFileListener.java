/*
 * Button listener that forwards every action event to the owning panel's loadFromFile and ignores
 * the event's contents.
 */
package com.valrinix.earth.well.log.workflow;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadFileListener implements ActionListener {

	final MineralPropertiesPanel owner;
	LoadFileListener(MineralPropertiesPanel owner) {
		this.owner=owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.loadFromFile();
	}
}
