/*
 * Any error from the task goes to ExceptionHandler.handleError instead of propagating, so the
 * timing is still reported after a failed run. The report places the elapsed milliseconds between
 * two parts of the strings table.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ExceptionHandler;

import java.util.Arrays;
import java.util.logging.Level;

/** Runs a task and reports on stderr when it takes 20 ms or more,
 * printing the creation trace for very slow ones.
 */
final class SlowTaskMonitor implements Runnable
{
	final Runnable task;
	final Exception trace;
	SlowTaskMonitor(Runnable task, Exception trace)
	{
		this.task = task;
		this.trace = trace;
	}

	public void run()
	{
		long time=System.nanoTime();
		try {
		task.run();
		} catch(Throwable x) {
			ExceptionHandler.handleError(x);
		}
		// Multiplying the nanoTime difference by 1e-6 gives milliseconds; for example, 25,000,000
		// ns is 25.0 ms.
		double milliseconds  = (System.nanoTime() - time)*1e-6;
		if(milliseconds < 20) return;
		String m = ( strings[1] + milliseconds + strings[0] );
			System.err.println(m);
		// && binds tighter than ||, so the trace prints for any run above 1000 ms, or above 500 ms
		// when FINE is loggable. For example, a 700 ms run prints only with FINE on.
		if( (milliseconds > 1e3) || (milliseconds > 5e2) && SwingDialogs.getLog().isLoggable(Level.FINE) )
		{
			StackTraceElement[] trc = trace.getStackTrace();
			// A trace of two frames or fewer is not printed at all.
			if(trc.length>2)
			{
				StackTraceElement[] trcnew = Arrays.copyOfRange(trc, 2, trc.length);
				// setStackTrace changes the stored exception itself, so each later slow run of
				// this monitor starts from the already trimmed trace.
				trace.setStackTrace(trcnew);
				trace.printStackTrace();
			}
		}
	}
	private static String[] strings={
		xorDecode(toXorChars("")),
		xorDecode(toXorChars(""))
	};

	private static char[] toXorChars( String s )
	{
		char[] result = s.toCharArray();
		if ( result.length ==  1 )
			result[ 0 ] ^= 0x9;
		return result;
	}

	private static String xorDecode( char[] s )
	{
		int len = s.length;

		for( int i = 0; i < len; i++ )
		{
			int key = 0;
			switch( i % 5 )
			{
				case 0:
					key = 0x58;
					break;
				case 1:
					key = 0x47;
					break;
				case 2:
					key = 0x68;
					break;
				case 3:
					key = 0x20;
					break;
				default:
					key = 0x9;
			}
			s[ i ] ^= key;
		}

		return new String( s ).intern();
	}
}
