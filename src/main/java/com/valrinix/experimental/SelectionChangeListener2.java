/*
 * Brings the table model's registered wells in line with the viewer model's list of wells on each
 * change. Every curve in the current list is registered first. Then every curve that still has a
 * listener but is missing from the list is unregistered. Finally the sorted rows are rebuilt and
 * rowsChanged is notified, so views see the final row set.
 */
package com.valrinix.experimental;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionChangeListener2 implements ChangeListener {

    final WellTableModel owner;


    SelectionChangeListener2(WellTableModel owner) {
        this.owner = owner;
    }


    @Override
    public void stateChanged(ChangeEvent e) {
        int interrupted = StateFlags.abortFlag;

        List<com.valrinix.experimental.viewer.model.AbstractCurveModel> trackingList = (List<com.valrinix.experimental.viewer.model.AbstractCurveModel>) WellTableModel.viewerModelOf(owner).wells.getValue();
        for (com.valrinix.experimental.viewer.model.AbstractCurveModel curve : trackingList) {
            WellTableModel.registerWellOf(owner, curve);

            if (interrupted != 0)
                break;
        }

        // drop curves that are no longer present in the viewer
        Set<com.valrinix.experimental.viewer.model.AbstractCurveModel> listenerSubset = new HashSet<>();
        listenerSubset.addAll(WellTableModel.listenersOf(owner).keySet());

        for (com.valrinix.experimental.viewer.model.AbstractCurveModel curve : listenerSubset) {
            if (!trackingList.contains(curve)) {
                WellTableModel.unregisterWellOf(owner, curve);
            }

            if (interrupted != 0)
                break;
        }

        owner.rebuildSortedRows();
        owner.rowsChanged.notifyChanged();
    }
}
