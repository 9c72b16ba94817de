/*
 * Keeps a BoundPasswordField in step with its binding. A null String value clears the field's
 * text; otherwise, while the field has focus, BoundPasswordField.refreshFrom reloads it.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TextFieldListener implements ChangeListener {
    final BoundPasswordField owner;

    TextFieldListener(BoundPasswordField owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent event) {
        if (((String) this.owner.binding.getValue()) == null) {
            this.owner.setText("");
            if (Observable2.counter == 0) {
                return;
            }
        }
        if (this.owner.hasFocus()) {
            BoundPasswordField.refreshFrom(this.owner);
        }
    }
}
