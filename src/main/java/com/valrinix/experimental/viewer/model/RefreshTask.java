/*
 * Runnable queued by the refresh scheduler that copies each cached range of the viewer model onto
 * its curve provider, switching the display mode to a SeismicUnit key while the mode still reads
 * DEFAULT.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.Range2;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.ExceptionHandler;

import java.util.Map;

class RefreshTask implements Runnable {
    final RefreshScheduler listener;

    RefreshTask(RefreshScheduler listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // The flag is cleared before the ranges are read, so a change arriving during the run
        // queues another refresh instead of being dropped.
        RefreshScheduler.setScheduled(listener, false);

        try {
            // Both the map cast and any failure while reading the cache fall into the catch below.
            Map<CurveProvider, Range2> ranges = (Map<CurveProvider, Range2>) SeismicViewerModel.cachedVolumesOf(listener.model).getValue();

            for (Map.Entry<CurveProvider, Range2> entry : ranges.entrySet()) {
                listener.model.setRangeOf(entry.getKey(), entry.getValue());

                if (listener.model.getDisplayMode() == SeismicUnit.DEFAULT
                        && entry.getKey() instanceof SeismicUnit) {
                    listener.model.setDisplayMode((SeismicUnit) entry.getKey());
                }
            }
        } catch (Throwable t) {
            // Any throwable goes to the shared error handler instead of escaping run on the
            // executor thread.
            ExceptionHandler.handleError(t);
        }
    }
}
