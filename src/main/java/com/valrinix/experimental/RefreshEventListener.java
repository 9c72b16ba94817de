/*
 * Forwards every event it receives, whatever its type, to a refresh of the owning
 * SampleChartPanel.
 */
package com.valrinix.experimental;

import java.util.EventObject;

import com.valrinix.util.AbstractEventListener;

class RefreshEventListener extends AbstractEventListener
{

	final SampleChartPanel owner;

	RefreshEventListener(SampleChartPanel panel)
	{
		super();
		owner = panel;
	}

	@Override
	public void handleEvent(EventObject event)
	{
		SampleChartPanel.refresh(owner);
	}
	
}
