package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * An action for computing the result of a workflow.
 */
class RunAction2 extends ToolAction {
    final WorkflowPanel panel;

    /**
     * Creates a new action with the given properties.
     *
     * @param panel         the owning workflow panel.
     * @param name          the action's display name.
     * @param shortText     text for a tool tip.
     * @param mnemonic      letter for a keyboard mnemonic.
     * @param smallIcon     the small icon.
     */
    RunAction2(final WorkflowPanel panel, final String name, final String shortText, final int mnemonic, final ImageIcon smallIcon) {
        super(name, shortText, mnemonic, smallIcon);
        this.panel = panel;
    }

    /**
     * Runs the results computation action.
     *
     * @param e an action event.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        panel.controller.addSimpleLithologyMix();
    }
}
