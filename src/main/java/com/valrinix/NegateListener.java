package com.valrinix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shifts the selected picks of the track up by the step in its depth field (the down action shifts them down).
 */
class NegateListener implements ActionListener {
    final WellModel3 owner;

    NegateListener(WellModel3 owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Negating the field's step shifts the picks up. The field must hold a Number.
        WellModel3.shiftPicks(owner, -((Number) WellModel3.getDepthField(owner).getValue()).floatValue());
    }
}
