/*
 * Runnable that asks the profiler API controller to force a garbage collection and then capture a
 * memory snapshot, in that order, so the snapshot is taken right after collection.
 */
package com.valrinix.util;

import com.yourkit.api.Controller;

final class MemorySnapshotTask implements Runnable {
    final Controller profiler;

    MemorySnapshotTask(Controller profiler) {
        this.profiler = profiler;
    }

    @Override
    public void run() {
        try {
            profiler.forceGC();
            profiler.captureMemorySnapshot(true);
        } catch (Exception e) {
            // run cannot declare checked exceptions, so any failure from either profiler call is
            // rethrown wrapped in a RuntimeException.
            throw new RuntimeException(e);
        }
    }
}
