/*
 * Passes every change event on to the factory's static refresh for the owning factory; the event
 * itself is not read.
 */
package com.valrinix.experimental.viewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class FactoryUpdateListener implements ChangeListener {
    final SeismicViewerFactory owner;

    FactoryUpdateListener(SeismicViewerFactory seismicviewerfactory) {
        owner = seismicviewerfactory;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        SeismicViewerFactory.refresh(owner);
    }
}
