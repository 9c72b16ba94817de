/*
 * Opens the crossplot panel's settings dialog on every action event, whatever the event's source
 * or command.
 */
package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
	final CrossplotPanel owner;

	RefreshListener(CrossplotPanel crossplotPanel)
	{
		owner = crossplotPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.showSettingsDialog();
	};
}
