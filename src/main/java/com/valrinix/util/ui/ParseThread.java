/*
 * Passes args to a ProcessRunner on a separate thread and routes both its output and error
 * handlers to the same StringCallback. A nonzero return value or any exception calls
 * DelayedLauncher.setRunning(owner, true).
 */
package com.valrinix.util.ui;

import com.valrinix.util.ProcessRunner;
import com.valrinix.util.StringCallback;

class ParseThread
	extends Thread
{
	final StringCallback input;
	final String[] args;
	final DelayedLauncher owner;
	
	ParseThread(DelayedLauncher owner, StringCallback input, String[] args)
	{
		super();
		this.owner = owner;
		this.input = input;
		this.args = args;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run()
	{
		try
		{
			ProcessRunner runner = new ProcessRunner();
			runner.setOutputHandler(this.input);
			runner.setErrorHandler(this.input);
			int retval = runner.run(args);
			if (retval != 0)
			{
				DelayedLauncher.setRunning(owner, true);
			}
		}
		catch (Exception e)
		{
			// run() cannot throw checked exceptions, so any failure is caught here and reported
			// the same way as a nonzero return value.
			DelayedLauncher.setRunning(owner, true);
		}
	}
}
