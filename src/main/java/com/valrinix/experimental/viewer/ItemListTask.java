/*
 * Recomputable list that maps each VolumeStyles entry of the owner's track, in order, to a
 * FocusCircleOverlay for the owner; getValue() narrows the inherited result to the overlay type.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeStyles;
import com.valrinix.util.ComputedList;

import java.util.ArrayList;
import java.util.List;

class ItemListTask extends ComputedList {
    final ProfileRenderer owner;

    ItemListTask(ProfileRenderer owner) {
        super();
        this.owner = owner;
    }

    protected List computeItems() {
        int debugFlag = ProfileRenderer.guardCounter;
        // Capacity is taken from the binding's current list size; the loop then reads the binding
        // again.
        List items = new ArrayList<>(((List) this.owner.track.itemsBinding.getValue()).size());

        for (VolumeStyles p : (List<VolumeStyles>) this.owner.track.itemsBinding.getValue()) {
            items.add(new FocusCircleOverlay(this.owner, p));
            if (debugFlag != 0) {
                break;
            }
        }

        return items;
    }

    @Override
    public List<FocusCircleOverlay> getValue() {
        return (List<FocusCircleOverlay>) super.getValue();
    }

    @Override
    protected Object compute() {
        return this.computeItems();
    }
}
