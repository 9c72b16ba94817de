/*
 * Action handler that places a BoundTextField's caret after the last character of its document
 * whenever an action fires.
 */
package com.valrinix.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CaretToEndAction implements ActionListener {
    final BoundTextField field;

    CaretToEndAction(BoundTextField field) {
        this.field = field;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.field.setCaretPosition(this.field.getDocument().getLength());
    }
}
