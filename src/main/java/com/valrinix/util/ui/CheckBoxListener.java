/*
 * Mirrors a check box onto a styled item: each action event on the box enables the item when
 * checked and disables it when cleared.
 */
package com.valrinix.util.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

// Passes the check box state to the target field
class CheckBoxListener implements ActionListener {
    final StyledItem target;
    final JCheckBox checkBox;
    final ProportionPanel owner;
    CheckBoxListener(ProportionPanel pOwner, StyledItem p, JCheckBox pBox) {
        owner = pOwner;
        target = p;
        checkBox = pBox;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Copies the box's current state instead of toggling, so repeated events cannot leave the
        // two out of step.
        target.setEnabled(checkBox.isSelected());
    }
}
