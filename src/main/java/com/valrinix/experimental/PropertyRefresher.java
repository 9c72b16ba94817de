package com.valrinix.experimental;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Repaints the plot panel when the chart view has plotted new series. */
class PropertyRefresher implements PropertyChangeListener {
    final CrossplotPanel owner;

    PropertyRefresher(CrossplotPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        CrossplotPanel.invokeRepaint(owner);
    }
}
