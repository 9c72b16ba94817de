/*
 * Copies the body-detection process's hidden flag into the synced 3D product whenever a change
 * event arrives. Visibility therefore follows in one direction only, from the process to the
 * product.
 */
package com.valrinix.experimental.viewer.model.process;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProcessChangeListener implements ChangeListener {
    final BodyDetectionProcess targetLink;
    final SyncedVolume3DProduct sourceLink;

    ProcessChangeListener(SyncedVolume3DProduct synced3DProduct, BodyDetectionProcess bodyDetectionProcess) {
        this.sourceLink = synced3DProduct;
        this.targetLink = bodyDetectionProcess;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        // The event itself is ignored; the current flag is read at the moment the event fires.
        this.sourceLink.hidden.set(this.targetLink.hidden.get());
    }
}
