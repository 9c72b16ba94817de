/*
 * Blocks the calling thread, polling every 500 ms, until the dialog reports finished. An
 * interruption ends the wait by rethrowing it as an unchecked WrappedInterruptedException.
 */
package com.valrinix.util.swing;

import com.valrinix.util.WrappedInterruptedException;

class WaitUntilReadyTask implements Runnable {

	final ProgressDialog window;
	WaitUntilReadyTask(final ProgressDialog window) {
		this.window = window;
	}

	public void run() {
		while (!ProgressDialog.isFinished(window))
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				throw new WrappedInterruptedException(e);
			}
	}
}// WaitUntilReadyTask
