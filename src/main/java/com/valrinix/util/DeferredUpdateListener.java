/*
 * Calls refresh on the ModelListAdapter for every change event, whatever the event holds.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DeferredUpdateListener implements ChangeListener {

    DeferredUpdateListener(ModelListAdapter modelListAdapter) {
        this.dataProvider = modelListAdapter;
    }

    final ModelListAdapter dataProvider;
    @Override
    public void stateChanged(ChangeEvent e) {
        dataProvider.refresh();
    }
}
