/*
 * Action listener that terminates the Java virtual machine with exit status 0 whenever any action
 * fires.
 */
package com.valrinix.log.ui.fluid;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
	final WellApplication owner;

	ExitActionListener(WellApplication owner) {
		this.owner = owner;
	}

    @Override
    public void actionPerformed(ActionEvent e) {
    	System.exit(0);
    }
}
