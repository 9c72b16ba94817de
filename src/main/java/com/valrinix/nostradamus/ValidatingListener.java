/*
 * Action listener that builds the model for its ModelSetupPanel on each action, rewrapping a
 * ValidationException2 into a ValidationException thrown from actionPerformed, which must
 * therefore be unchecked; other exceptions pass through unchanged.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ValidatingListener implements ActionListener {

    final ModelSetupPanel owner;

    /**
     * @param owner The model setup panel.
     */
    ValidatingListener(ModelSetupPanel owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            ModelSetupPanel.buildModelFor(owner);
        } catch(ValidationException2 ex) {
            throw new ValidationException(ex);
        }
    }
}
