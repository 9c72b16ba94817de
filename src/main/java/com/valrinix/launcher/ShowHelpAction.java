/*
 * Forwards a press of the launcher's second launch-row button to the owning window's
 * LaunchController.showOutput.
 */
package com.valrinix.launcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHelpAction implements ActionListener
{
	final LauncherWindow owner;

	ShowHelpAction(LauncherWindow owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		LauncherWindow.getController(owner).showOutput();
	}
}
