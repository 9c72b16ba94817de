/*
 * Copies the source value into the owning PlaceholderTextField on each change, and shows the
 * placeholder instead while the field lacks focus and the text is null or blank.
 */
package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TextFieldSync implements ChangeListener {
    final PlaceholderTextField owner;

    TextFieldSync(PlaceholderTextField owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        String text = (String) this.owner.source.getValue();

        // A focused field always gets the actual text, even when it is blank.
        if ((this.owner.placeholder != null) && (!this.owner.hasFocus()) && ((text == null) || (text.trim().isEmpty()))) {
            this.owner.setText(this.owner.placeholder);
            return;
        }

        // Both the displayed text and the field's value are updated from the same source string.
        this.owner.setText(text);
        this.owner.setValue(text);
        if (Observable2.counter != 0) {
            this.owner.setText(this.owner.placeholder);
        }
    }
}
