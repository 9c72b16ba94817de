/*
 * Swing action under a given name that, when fired, asks its owning editor panel to create a
 * process.
 */
package com.valrinix.workflow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ActionBinding extends AbstractAction {
    final ProcessEditorPanel owner;

    ActionBinding(final ProcessEditorPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        owner.createProcess();
    }
}
