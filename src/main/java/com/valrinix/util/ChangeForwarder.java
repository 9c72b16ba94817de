/*
 * Listens for Swing change events and, on each one, passes its stored mapping to the static
 * ListeningMapping.rebindFrom, ignoring the event itself.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards change events to the mapping.
 */
class ChangeForwarder implements ChangeListener
{
	final ListeningMapping mapping;

	ChangeForwarder(ListeningMapping sm)
	{
		this.mapping = sm;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		ListeningMapping.rebindFrom(this.mapping);
	}
}
