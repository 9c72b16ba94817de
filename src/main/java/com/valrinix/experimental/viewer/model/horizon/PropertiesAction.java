/*
 * Tool action that opens the property dialog of its horizon, within the horizon's session.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.viewer.HorizonPropertyDialog;
import com.valrinix.util.ui.ToolAction;

import java.awt.Component;
import java.awt.event.ActionEvent;

/** Opens the property dialog of the horizon. */
class PropertiesAction extends ToolAction {
	final Horizon owner;

	PropertiesAction(Horizon owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The dialog gets the event's source as its parent only when that source is a Component;
		// otherwise it gets null.
		HorizonPropertyDialog.showDialog(owner, owner.project, e.getSource() instanceof Component ? (Component) e.getSource() : null);
	}
}
