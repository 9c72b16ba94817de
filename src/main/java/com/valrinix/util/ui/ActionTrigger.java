package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards an action event to the owning FileChooserPanel.
 */
class ActionTrigger implements ActionListener
{
	final FileChooserPanel owner;

	ActionTrigger(FileChooserPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		FileChooserPanel.trigger(owner);
	}
}
