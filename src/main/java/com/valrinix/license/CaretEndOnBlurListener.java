/*
 * Moves the caret of a BoundTextField to the end of its text whenever the field loses focus
 * permanently.
 */
package com.valrinix.license;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class CaretEndOnBlurListener implements FocusListener {
    final BoundTextField field;

    CaretEndOnBlurListener(BoundTextField field) {
        this.field = field;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Temporary losses, such as a switch to another window, leave the caret where it was.
        if (!e.isTemporary()) {
            this.field.setCaretPosition(this.field.getDocument().getLength());
        }

    }
}
