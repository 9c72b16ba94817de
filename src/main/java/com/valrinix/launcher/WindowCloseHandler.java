/*
 * Sends the launcher frame's window-closing event to the owning window's LaunchController.exit.
 */
package com.valrinix.launcher;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter
{
	final LauncherWindow owner;
	
	WindowCloseHandler(LauncherWindow owner) {
		this.owner = owner;
	}
	
	@Override
	public void windowClosing(WindowEvent e)
	{
		LauncherWindow.getController(owner).exit();
	}
}
