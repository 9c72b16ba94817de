/*
 * Waits one second in compute, which only sleeps and returns null, and then onFinished puts a
 * saved border back on a toggle button. An interrupt during the sleep is rethrown as a
 * RuntimeException.
 */
package com.valrinix.experimental.viewer;

import javax.swing.border.Border;

class BorderRestoreTask extends com.valrinix.util.ui.BackgroundTask
{

	@Override
	public void onFinished()
	{
		// This is a reference comparison, so a saved border that is the host's highlight border is
		// never re-applied.
		if( border  !=  ActionHost.getHighlightBorder() )
			component.setBorder(border);
	}

	@Override
	public Object compute()
	{
		try
		{
			Thread.sleep(1000);
		}
		catch (InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		return null;
	}
	
	final ActionHost owner;
	final Border border;
	final ModelToggleButton component;

	BorderRestoreTask(final ActionHost owner, final Border border, final ModelToggleButton component)
	{
		this.owner = owner;
		this.border = border;
		this.component = component;
		
	}

}
