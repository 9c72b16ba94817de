/*
 * On any change, marks the owning model dirty and then sets its hidden flag to false through
 * setValueNotify, so that flag's listeners hear of it.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ToggleListener implements ChangeListener {
    final ViewerModel2 owner;

    ToggleListener(ViewerModel2 paramViewerModel2) {
        this.owner = paramViewerModel2;
    }

    @Override
    public void stateChanged(ChangeEvent paramChangeEvent) {
        this.owner.setDirty(true);
        ViewerModel2.hiddenFlagOf(this.owner).setValueNotify(Boolean.valueOf(false));
    }
}
