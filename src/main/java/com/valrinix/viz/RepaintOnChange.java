/*
 * Listener that reloads the owning list-backed dataset on every change event, ignoring what the
 * event carries.
 */
package com.valrinix.viz;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class RepaintOnChange implements ChangeListener {
    final ListBackedDataset owner;

    RepaintOnChange(ListBackedDataset owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        owner.reload();
    }
}
