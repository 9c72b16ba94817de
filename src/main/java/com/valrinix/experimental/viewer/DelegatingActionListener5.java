/*
 * Action listener that ignores the event and calls the panel's onClose on every action.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener5 implements ActionListener
{
	final ProjectViewPanel action;

	DelegatingActionListener5(final ProjectViewPanel action)
	{
		this.action = action;
	}

	/// <remarks>
	/// 	Invoked when an action occurs.
	/// </remarks>
	public void actionPerformed(ActionEvent event)
	{
		action.onClose();
	}
}
