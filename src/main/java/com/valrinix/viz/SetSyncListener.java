/*
 * Keeps listener registrations in step with the list from the renderer's model2.owner. Each call
 * compares against the list seen last time, detaches the zoom listener from entries no longer
 * present, and attaches the pan listener to current entries. It then stores the list and passes
 * the event to the label listener.
 */
package com.valrinix.viz;

import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SetSyncListener implements ChangeListener {
    private List previous;
    final ChartRenderer owner;

    SetSyncListener(ChartRenderer owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void stateChanged(ChangeEvent e) {
        List curSeries = (List) owner.model2.owner.get();
        if (previous != null) for (Object aPrevious : previous) {
            ChartSettings cs = (ChartSettings) aPrevious;
            // A null current list counts as empty, so previous entries lose the zoom listener.
            if (curSeries == null || !curSeries.contains(cs)) cs.removeListener(ChartRenderer.getZoomListener(owner));
            if (ChartDataset.debugMode) break;
        }
        if (curSeries != null) {
            for (Object aCurSeries : curSeries) {
                ChartSettings cs = (ChartSettings) aCurSeries;
                cs.addListener(ChartRenderer.getPanListener(owner));
                if (ChartDataset.debugMode) break;
            }
        }
        previous = curSeries;
        ChartRenderer.getLabelListener(owner).stateChanged(e);
    }
}
