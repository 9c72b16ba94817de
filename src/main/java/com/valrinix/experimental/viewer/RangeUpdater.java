package com.valrinix.experimental.viewer;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** On choosing UTM coordinates, the dialog's two grid ranges take the session's ranges along the UTM X and Y axes. */
class RangeUpdater implements ChangeListener {
    final HorizonPropertyDialog owner;

    RangeUpdater(HorizonPropertyDialog owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Unboxes the selection, so typeSelected must always hold a Boolean, since null would
        // throw. While unchecked, the ranges stay as the user set them.
        if ((Boolean) owner.typeSelected.getValue()) {
            final SeismicViewerModel model = HorizonPropertyDialog.getModel(owner);
            // The primary axis goes to the first range and the secondary to the second; swapping
            // them swaps the axes.
            owner.volumeRange.setValue(model.getRangeOf(ModelHolder.primary).getValue());
            owner.secondVolumeRange.setValue(model.getRangeOf(ModelHolder.secondary).getValue());
        }
    }
}
