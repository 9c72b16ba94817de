/*
 * Forwards every event to ReorderableList.doMoveUp for the owning list and ignores the event's
 * contents.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener
{
	final ReorderableList owner;
	DelegatingActionListener(ReorderableList owner)
	{
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		ReorderableList.doMoveUp(owner);
	}
}
