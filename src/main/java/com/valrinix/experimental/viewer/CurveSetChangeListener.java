/*
 * Answers change events on a curve set by refreshing its value names and scheduling a further
 * refresh only when that refresh returns true.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CurveSetChangeListener implements ChangeListener {
    final CurveSet curveSet;

    CurveSetChangeListener(CurveSet set) {
        curveSet = set;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        // Holding the selection list's lock makes the name refresh and the scheduling one step for
        // any other code locking that list.
        synchronized (curveSet.selectionList) {
            if (!curveSet.refreshValueNames()) {
                return;
            }
            curveSet.scheduleRefresh();
        }
    }
}
