/*
 * Mirrors the owner's derivedTracks flag into its status value on each change event: BUSY while
 * the flag is true, OK otherwise.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.RunStatus;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class BusyStateListener implements ChangeListener {
    final WellDataModel owner;

    BusyStateListener(WellDataModel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The value is cast to Boolean, so derivedTracks must hold a Boolean; BUSY stands only
        // while flowFlag is zero, otherwise OK replaces it.
        if ((Boolean)owner.derivedTracks.getValue()) {
            owner.statusValue.set(RunStatus.BUSY);
            if (WellDataModel.flowFlag == 0) return;
        }
        owner.statusValue.set(RunStatus.OK);
    }
}
