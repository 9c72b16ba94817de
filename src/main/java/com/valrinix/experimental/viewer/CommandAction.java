/*
 * Adapts an ActionHost to a Swing ActionListener, so a button or menu item runs the host's
 * command.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandAction implements ActionListener {
	final ActionHost command;
	

	CommandAction(ActionHost command) {
		this.command = command;
	}


	/**
	 * The event is ignored; each action event simply calls execute on the held command.
	 */
	public void actionPerformed(ActionEvent e) {
		this.command.execute();	
	} 
}
