/*
 * Installs the given uncaught-exception handler on whichever thread executes it.
 */
package com.valrinix.util.swing;

final class HandlerInstaller implements Runnable
{
	final Thread.UncaughtExceptionHandler handler;
	HandlerInstaller(Thread.UncaughtExceptionHandler handler)
	{
		this.handler = handler;
	}
	public void run()
	{
		Thread.currentThread().setUncaughtExceptionHandler( handler );
	}
}
