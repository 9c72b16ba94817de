/*
 * Preview checkbox handler: stores the box's selection as the frame's checked state, runs the
 * close action with the same event, then enables or disables that action to match the stored
 * state.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
    final LoaderFrame owner;

    ToggleListener(LoaderFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        LoaderFrame.setChecked(owner, LoaderFrame.getPreviewBoxOf(owner).isSelected());
        LoaderFrame.getCloseActionOf(owner).actionPerformed(e);
        LoaderFrame.getCloseActionOf(owner).setEnabled(LoaderFrame.isCheckedOf(this.owner));
    }
}
