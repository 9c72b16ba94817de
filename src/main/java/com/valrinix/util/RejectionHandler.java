package com.valrinix.util;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.SwingUtilities;

public class RejectionHandler implements ExecutionHooks {

	public RejectionHandler(final boolean logErrors,
			final boolean showErrors, 
			final Component parent,
			final boolean shutdownOnError)
	{
		if(showErrors && GraphicsEnvironment.isHeadless()){
			// no dialogs can be shown when headless
			this.logErrors = true;
			this.showErrors = false;
			this.parent = null;
		}
		else{
			this.logErrors = logErrors;
			this.showErrors = showErrors;
			this.parent = parent;
		}
		this.shutdownOnError = shutdownOnError;
	}
	
	/**
	 * Invoke the error handling
	 * @see ExecutionHooks#handleRejected(Runnable, Throwable, ThreadPoolExecutor)
	 */
	public synchronized void handleRejected(
		final Runnable task, final Throwable e, final ThreadPoolExecutor exe)
	{
		if(true != rejected){
		 
			if(logErrors) 
				e.printStackTrace();
			 
			if(showErrors)
				SwingUtilities.invokeLater(new ErrorReporter(this,e));

			if(shutdownOnError) {
				rejected = true;
				exe.shutdownNow();
			}
		}
	}
					
	static Component getParent(final RejectionHandler instance){
		//permit error dialogs to share parent
		return instance.parent;
	}

	private final boolean logErrors;
	private final boolean showErrors;
	private final Component parent;
	// set once the executor has been shut down
	private boolean rejected = false;
	private final boolean shutdownOnError;
	
}
