/*
 * Turns each document change, insert, remove or attribute change alike, into a call of the wrapped
 * ActionListener with the one event fixed at construction; the DocumentEvent itself is dropped.
 */
package com.valrinix.util.ui.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class ActionDocumentListener implements DocumentListener {
	final ActionListener listener;
	final ActionEvent event;
	
	ActionDocumentListener(ActionListener listener, ActionEvent event) {
		this.listener = listener;
		this.event = event;		
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) {
		listener.actionPerformed(event);
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) {
    listener.actionPerformed(event);
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) {
    listener.actionPerformed(event);
	}
}
