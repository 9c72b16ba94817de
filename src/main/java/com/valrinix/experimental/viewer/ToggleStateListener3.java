/*
 * On each change, sets the owning dialog's save enablement to the inverse of its data model's
 * enabled flag. Saving is therefore enabled exactly when the model is disabled.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleStateListener3 implements ChangeListener {

    final SaveDialogBuilder owner;

    ToggleStateListener3(final SaveDialogBuilder propertyDialog) {
        owner = propertyDialog;
    }

    // ChangeListener

    @Override
    public void stateChanged(final ChangeEvent event) {
        SaveDialogBuilder.setSaveEnabledFor(owner, !SaveDialogBuilder.getDataModel(owner).isEnabled());
    }
}
