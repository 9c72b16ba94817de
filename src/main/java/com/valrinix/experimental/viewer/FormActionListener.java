/*
 * Forwards every action event to CurveSet.recalculate and ignores the event's contents.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FormActionListener implements ActionListener {
    final CurveSet owner;

    FormActionListener(CurveSet owner1) {
        owner = owner1;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.recalculate();
    }
}
