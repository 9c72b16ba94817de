/*
 * Forwards every change event to the static SeriesItem.refresh for the series item given at
 * construction.
 */
package com.valrinix;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelRefreshListener implements ChangeListener
{
	final SeriesItem owner;

	ModelRefreshListener(SeriesItem chartseries)
	{
		owner = chartseries;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		SeriesItem.refresh(owner);
	}
}
