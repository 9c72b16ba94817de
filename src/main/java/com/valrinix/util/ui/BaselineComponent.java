/*
 * Runs as a task that asks the held MessagePanel to reload.
 */
package com.valrinix.util.ui;

class BaselineComponent implements Runnable
{
	final MessagePanel target;
	
	BaselineComponent( MessagePanel target )
	{
		this.target = target;
	}
	
    @Override
    public void run()
    {
        target.reload();
    }
}
