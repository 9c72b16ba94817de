/*
 * On each property change it receives, the browse action of FileListPanel is set to the path
 * field's current enabled state, so the two turn on and off together.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Keeps FileListPanel's browse action enabled as its path field is. */
class PropertyChangeDelegate implements PropertyChangeListener {
    final FileListPanel owner;

    PropertyChangeDelegate(FileListPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        FileListPanel.getBrowseActionOf(owner).setEnabled(FileListPanel.getPathFieldOf(owner).isEnabled());
    }
}
