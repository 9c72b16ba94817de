/*
 * A Swing password field kept in step with an observable string value: it takes the binding's name
 * and registers its listener at the front of the binding's listeners, and a refresh copies the
 * bound text into the field.
 */
package com.valrinix.util;

import javax.swing.JPasswordField;
import javax.swing.event.ChangeListener;

/**
 * A password field bound to an observable string value.
 *
 */
final class BoundPasswordField extends JPasswordField {

    final ChangeListener listener = new TextFieldListener(this);
    final ObservableValue binding;

    BoundPasswordField(ObservableValue binding) {
        this.binding = binding;
        setName(this.binding.name);
        this.binding.addChangeListenerFirst(listener);
    }

    private void refresh() {
        String text = (String) binding.getValue();
        // A null bound value is shown as an empty field.
        if (text == null) {
            text = "";
        }
        // Only replaces the field's document when the text differs, so an already matching value
        // leaves the field as it is.
        if (!new String(getPassword()).equals(text)) {
            setText(text);
        }
        revalidate();
    }

    /**
     * Gives code outside this class a way to run the private refresh.
     */
    static void refreshFrom(BoundPasswordField field) {
        field.refresh();
    }
}
