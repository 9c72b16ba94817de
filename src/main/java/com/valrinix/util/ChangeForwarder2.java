/*
 * Keeps a text-field binding in step with its model: any change event, whatever its source or
 * contents, makes TextFieldBinding2.syncText run for the stored target.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ChangeForwarder2 implements ChangeListener {
    final TextFieldBinding2 target;

    ChangeForwarder2(TextFieldBinding2 target) {
        this.target = target;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        TextFieldBinding2.syncText(target);
    }
}
