/*
 * Relays any change event to ViewerSettings.refreshSettingsOf for its owner; the event itself is
 * ignored.
 */
package com.valrinix.experimental.viewer.model;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener5 implements ChangeListener {
    final ViewerSettings owner;

    ModelChangeListener5(final ViewerSettings container) {
        owner = container;
    }

    @Override
    public void stateChanged(final ChangeEvent changeEvent) {
        ViewerSettings.refreshSettingsOf(owner);
    }
}
