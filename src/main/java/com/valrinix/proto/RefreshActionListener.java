/*
 * Forwards every action event to the panel's applyChanges and ignores the event itself.
 */
package com.valrinix.proto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener
	implements ActionListener
{
	final CurveSelectionPanel target;

	RefreshActionListener(CurveSelectionPanel target)
	{
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		target.applyChanges();
	}
}
