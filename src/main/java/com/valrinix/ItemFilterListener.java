/*
 * Listens for change events and prunes the well model's root item list, so that any WellViewModel
 * whose source is absent from the viewer model's items is dropped.
 */
package com.valrinix;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ItemFilterListener implements ChangeListener {
    final WellTiePanel owner;

    ItemFilterListener(WellTiePanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        int traceFlag = TrackSettings.traceFlag;
        List list = this.owner.wellModel.root.getItems();
        // Matching items are gathered here and removed in one removeAll after the loop, because
        // removing them while the for-each loop walks the same list would break its iterator.
        ArrayList<WellViewModel> removals = new ArrayList<WellViewModel>();
        for (WellViewModel item : (List<WellViewModel>) list) {
            if (!WellTiePanel.getViewerModel(this.owner).getItems().includes(item.source)) {
                removals.add(item);
            }
            if (traceFlag != 0) {
                break;
            }
        }
        list.removeAll(removals);
    }
}
