/*
 * Runnable that asks the profiler Controller for a CPU snapshot and rethrows any exception as an
 * unchecked RuntimeException.
 */
package com.valrinix.util;

import com.yourkit.api.Controller;

final class CpuSnapshotTask implements Runnable {
	final Controller controller;

	CpuSnapshotTask(Controller controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			controller.captureCPUSnapshot(true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
