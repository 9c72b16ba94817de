package com.valrinix.util;

/**
 * How change notifications reach a listener: on the current thread, first
 * (worker side) or last in the listener list, on the Swing event thread, or
 * synchronously.
 */
public enum DispatchMode {
	/**
	 * Current delivers on the thread that fires the change.
	 */
	Current,
	WorkerThread,
	SwingSafe,
	Sync
}
