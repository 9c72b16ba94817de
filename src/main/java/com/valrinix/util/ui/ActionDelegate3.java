/*
 * Action listener that, on any action event, asks BrowserDialog to go back for the dialog it was
 * given.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate3 implements ActionListener {
	 
	  final BrowserDialog owner;

	  ActionDelegate3(BrowserDialog owner) {
		this.owner = owner;
	  }

	  public void actionPerformed(ActionEvent e) {
		BrowserDialog.goBackOf(owner);
	  }
}
