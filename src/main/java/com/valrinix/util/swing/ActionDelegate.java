/*
 * Action listener that answers each action event by queueing a MatrixPrinter, built with this
 * delegate, to run later on the Swing event thread.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class ActionDelegate implements ActionListener {
	
	final SplitGridPanel owner;

	ActionDelegate(SplitGridPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new MatrixPrinter(this));
	}
}
