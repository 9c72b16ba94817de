/*
 * Action listener that creates a GhostHorizonLayer from the panel's model and the stored settings
 * and points it at the stored volume. It then rebuilds the layer's volumes. Last, it makes the
 * layer's names unique while holding the model's fields lock.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.VolumeModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Builds the ghost-horizon model the settings dialog describes over the chosen volume and adds it to the session. */
class ExportActionListener implements ActionListener {
    final DeliveryModelPanel owner;
    final AlwaysActivePolicy settings;
    final VolumeModel volume;

    ExportActionListener(DeliveryModelPanel owner, AlwaysActivePolicy settings, VolumeModel volume) {
        this.owner = owner;
        this.settings = settings;
        this.volume = volume;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        GhostHorizonLayer layer = new GhostHorizonLayer(owner.model, settings);
        layer.setVolume(volume);
        layer.rebuildVolumes();
        ModelUtils.uniquifyNames(layer, owner.model.getFieldsLock());
    }
}
