/*
 * On a change, syncs the well selections, updates the selections and refreshes the value names,
 * all while holding the selection list's lock, so code that locks that list sees the three steps
 * as one. The refresh is scheduled after the lock is released.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SyncStateListener implements ChangeListener
{
    final CurveSet owner;

    SyncStateListener(CurveSet owner)
    {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        synchronized (owner.selectionList)
        {
            owner.syncWellSelections();
            owner.updateSelections();
            owner.refreshValueNames();
        }
        owner.scheduleRefresh();
    }
}
