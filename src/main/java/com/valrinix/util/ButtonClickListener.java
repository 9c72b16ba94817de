/*
 * Action listener that forwards every event to its owning ItemListPanel's applyEnabledFlag,
 * ignoring the event's contents.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonClickListener implements ActionListener {
	final ItemListPanel owner;
	ButtonClickListener(final ItemListPanel owner){
		this.owner = owner;
	}
	
	/**
     * {@inheritDoc}
     */
    public void actionPerformed(final ActionEvent event) {
        owner.applyEnabledFlag();
    }
}
