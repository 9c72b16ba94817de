package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owning action host.
 */
class ActionDelegate implements ActionListener
{
	

	
	
	final ActionHost owner;
	ActionDelegate(final ActionHost owner)
	{
		this.owner = owner;
	}
	
	/**
	 * Forwards a UI action event to the owner's handler.
	 * 
	 * @param event
	 *     the UI action event raised by the component
	 */
	public void actionPerformed(final ActionEvent event)
	{
		owner.handleAction();
	}
}
