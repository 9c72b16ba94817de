/*
 * Action listener that opens the popup of its owning TreeComboBox every time an action event
 * fires.
 */
package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener2 implements ActionListener
{
	final TreeComboBox owner;

	DelegatingActionListener2(TreeComboBox owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		owner.showPopup();
	}
}
