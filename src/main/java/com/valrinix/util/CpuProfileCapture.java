/*
 * Profiles CPU for a while, then captures a snapshot and stops measuring; ProfilerStarter.mode,
 * read once at the start, picks the timing.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;
import com.yourkit.api.Controller;

final class CpuProfileCapture implements Runnable {

    final Controller controller;
    final int seconds;

    CpuProfileCapture(Controller controller, int seconds) {
        this.controller = controller;
        this.seconds = seconds;
    }

    @Override
    public void run() {
        int i = ProfilerStarter.mode;
        try {
            controller.startCPUTimesAndCountsNoLibMeasuring();
            int seconds = 0;
            // In mode 0 one second is slept per pass until the count exceeds the limit: for 3,
            // that is four sleeps. Any other mode makes one pass.
            do {
                if (seconds++ > this.seconds) {
                    if (i == 0)
                        break;
                    Memento.counter++;
                }
                Thread.sleep(1000L);
            } while (i == 0);
            controller.captureCPUSnapshot(false);
            controller.stopCPUMeasuring();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
