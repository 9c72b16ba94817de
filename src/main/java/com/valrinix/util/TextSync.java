/*
 * Refreshes a bound text field from its source on each change. It shows empty text when the source
 * reports null, and the value's toString otherwise.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TextSync implements ChangeListener {
    final BoundTextField label;

    TextSync(BoundTextField label) {
        this.label = label;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.label.setText(this.label.source.isNull() ? "" : this.label.source.getValue().toString());
    }
}
