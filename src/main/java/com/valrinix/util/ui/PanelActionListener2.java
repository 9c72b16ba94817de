/*
 * Forwards every action event to clearHistory on the FileChooserPanel given at construction,
 * without looking at the event itself.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionListener2 
	implements ActionListener
{
	final FileChooserPanel owner;

	PanelActionListener2(FileChooserPanel owner)
	{
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		owner.clearHistory();
	}
	
}
