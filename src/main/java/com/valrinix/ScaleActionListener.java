/*
 * On any action event, shifts the owner's picks by the current value of its depth field, using
 * WellModel3's static accessors.
 */
package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScaleActionListener implements ActionListener {
    final WellModel3 owner;

    ScaleActionListener(WellModel3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        WellModel3.shiftPicks(owner, WellModel3.getDepthField(owner).getValue());
    }
}
