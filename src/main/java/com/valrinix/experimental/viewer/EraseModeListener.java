/*
 * Remembers the last horizon operation it saw. On each change, if that operation was ERASE, it
 * clears the selected horizon's erase flag and hides the navigator's secondary view, then records
 * the new operation.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonOperation;

class EraseModeListener implements ChangeListener {

    private HorizonOperation lastMode;
    final HorizonSettingsPage owner;

    EraseModeListener(HorizonSettingsPage owner1) {
        this.owner = owner1;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Leaving erase mode switches erasing off again.
        if (this.lastMode == HorizonOperation.ERASE) {
            // With no horizon selected nothing is reset, but lastMode is still updated below.
            if (HorizonSettingsPage.getVolumeModel(this.owner).selectedHorizon.get() != null) {
                ((Horizon) HorizonSettingsPage.getVolumeModel(this.owner).selectedHorizon.get()).editor.eraseFlag().set(false);
                HorizonSettingsPage.getVolumeModel(this.owner).itemNavigator.secondaryVisible.set(false);
            }
        }
        // This is updated after the check, so the test always sees the operation from before this
        // change; on the first event that is null.
        this.lastMode = (HorizonOperation) HorizonSettingsPage.getSelectionHolder(this.owner).get();
    }
}
