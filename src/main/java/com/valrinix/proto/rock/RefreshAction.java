/*
 * Handles a form's apply action: it saves the well data first and then fires a change on the
 * prototype of the dialog's item, so listeners see the saved values.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.DerivedModelList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
	final VelocityEntryForm command;
	final OpenDialogListener2 owner;

	RefreshAction(OpenDialogListener2 dialog, VelocityEntryForm command) {
		this.owner = dialog;
		this.command = command;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Any failure, checked or not, reaches the caller wrapped in a RuntimeException.
		try {
			command.saveWell();
			DerivedModelList proto = (DerivedModelList) ModelNode.getProtoOf(owner.item);
			proto.fireChange();
		} catch (Exception e1) {
			throw new RuntimeException(e1);
		}
	}
}
