/*
 * Keeps listener registrations in step with the list of ChartSettings held by a
 * DepthLabelRenderer. On each change it compares the renderer's current list with the one seen
 * last time. Elements that have left the list have the renderer's listener removed. Every element
 * of the new list then gets the renderer's display listener added, and the new list is stored for
 * the next comparison.
 */
package com.valrinix;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.viz.ChartSettings;

class ListSyncListener implements ChangeListener {
    /**
     * Null until the first event, so the first call only adds listeners.
     */
    private List previous;
    final DepthLabelRenderer owner;

    ListSyncListener(DepthLabelRenderer depthLabelRenderer) {
        owner = depthLabelRenderer;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int a = WellModel3.stopFlag;
        List newList = (List) DepthLabelRenderer.getData(owner).getValue();
        if (previous != null) {
            for (Iterator iterator = previous.iterator(); iterator.hasNext();) {
                ChartSettings disableElement = (ChartSettings) iterator.next();
                // Membership uses the list's contains, so it goes by ChartSettings equals.
                if (!newList.contains(disableElement)) {
                    disableElement.removeListener(DepthLabelRenderer.getListener(owner));
                }
                if (a != 0) break;
            }
        }

        // Every element of the new list is passed to addListener on each event, including elements
        // that were already in the previous list.
        for (Iterator chartSettingsIterator = newList.iterator(); chartSettingsIterator.hasNext();) {
            ChartSettings newElement = (ChartSettings) chartSettingsIterator.next();
            newElement.addListener(DepthLabelRenderer.getDisplayListener(owner));
            if (a != 0) break;
        }
        // Only the reference is kept, not a copy.
        previous = newList;
    }
}
