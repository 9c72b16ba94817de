/*
 * Relays each ChangeEvent it receives, unchanged, to the static WellPropertyModel.fireChange along
 * with the owner it was built for.
 */
package com.valrinix.proto;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class WellPropertyChangeListener implements ChangeListener
{
	final WellPropertyModel owner;

	WellPropertyChangeListener(WellPropertyModel newOwner)
	{
		owner = newOwner;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		WellPropertyModel.fireChange(owner, e);
	}
}
