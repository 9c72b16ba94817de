/*
 * Resets both selections whenever any event arrives. It clears the primary model's primary
 * selection and then the secondary model's secondary selection, each with notification, on models
 * taken from the owning SelectionPanel.
 */
package com.valrinix.experimental.viewer;

import java.util.EventObject;

import com.valrinix.util.AbstractEventListener;

class ResetHandler extends AbstractEventListener {

    final SelectionPanel owner;

    ResetHandler( SelectionPanel owner ) {
        this.owner = owner;
    }

    @Override
    public void onEvent( EventObject evt ) {
        SelectionPanel.getPrimaryModel(owner).primarySelection.setValueNotify(null);
        SelectionPanel.getSecondaryModel(owner).secondarySelection.setValueNotify(null);
    }

}
