/*
 * Keeps slice settings in step with a ValueWrapper holding a CurveProvider. The constructor
 * registers a ChangeRelay on the wrapper and then refreshes once, so the settings match the
 * current value from the start. Each refresh resets the values when the wrapper holds null;
 * otherwise it sets the sample the owning SeismicViewerModel resolves. The static refresh hook
 * lets the relay reach the private method.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.interpolation.CurveProvider;

import javax.swing.event.ChangeListener;

class BoundValueModel extends SliceSettings {
    private final ChangeListener refreshListener = new ChangeRelay(this);
    final com.valrinix.util.ValueWrapper property;
    final SeismicViewerModel owner;

    BoundValueModel(SeismicViewerModel host, com.valrinix.util.ValueWrapper wrapper) {
        owner = host;
        property = wrapper;
        wrapper.addChangeListener(refreshListener);
        refreshValue();
    }

    private void refreshValue() {
        CurveProvider sample;
        sample = (CurveProvider) property.getValue();
        // A null provider clears the settings through resetValues.
        if (sample == null) {
            resetValues();
            if (!NamedModelItem.strictMode) return;
        }
        setSample(owner.resolveSample(sample));
    }

    /**
     * Package entry point used to reach the private refresh from outside the class.
     */
    static void refresh(BoundValueModel model) {
        model.refreshValue();
    }
}
