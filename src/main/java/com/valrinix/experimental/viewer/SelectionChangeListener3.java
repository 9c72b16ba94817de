/*
 * When the watched selection changes, a dialog with a data set gets its unitRange from the model's
 * range for the unit selected in sampleUnit. A dialog without a data set has unitRange reset to
 * SeismicKind.ZERO_VALUE.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;

class SelectionChangeListener3 implements ChangeListener {
    final HorizonPropertyDialog owner;

    SelectionChangeListener3(HorizonPropertyDialog _owner) {
        owner = _owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        if (owner.hasDataSet()) {
            owner.unitRange.setValue(HorizonPropertyDialog.getModel(owner).getRangeOf(
                    (CurveProvider)owner.sampleUnit.getValue()).getValue());

            if (ViewerFlags.revision == 0) return;
        }

        owner.unitRange.setValue(SeismicKind.ZERO_VALUE);
    }
}
