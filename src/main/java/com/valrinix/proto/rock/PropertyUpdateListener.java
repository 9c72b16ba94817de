/*
 * On any property change, ignoring the event's contents, rebuilds the owning FilterTablePanel's
 * first editor model from the project's tree with summary.
 */
package com.valrinix.proto.rock;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyUpdateListener implements PropertyChangeListener {
    final FilterTablePanel owner;

    PropertyUpdateListener(FilterTablePanel filtertablepanel) {
        owner = filtertablepanel;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        FilterTablePanel.getFirstEditor(owner).setModel(FilterTablePanel.getProject(owner).createTreeWithSummary());
    }
}
