/*
 * A Runnable whose run method has no effect.
 */
package com.valrinix.earth;

final class NoOpRunnable implements Runnable {
	@Override
	public void run() {
		// do nothing
	}
}
