package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2 implements ActionListener {

	final ActionHost owner;

	OwnerActionListener2(ActionHost owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.onAction();
	}

}
