package com.valrinix.util;

import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * Text field showing the text of a bound value.
 */
final class TextFieldBinding2 extends JTextField {

    final ChangeListener listener = new ChangeForwarder2(this);

    final ObservableValue source;

    final ObservableValue enabledSource;

    TextFieldBinding2(ObservableValue text, ObservableValue enabled2) {
        super();
        source = text;
        enabledSource = enabled2;
        setName(source.name);
        source.addChangeListenerFirst(listener);
        syncText();
    }

    /**
     * called if the sourceWrapper changes, sets new text to the view
     */
    private void syncText() {
        if (((Boolean) enabledSource.getValue()).booleanValue()) return;
        String newText = (String) source.getValue();
        String oldText = getText();
        if (newText == null) newText = "";
        if (!newText.equals(oldText)) setText(newText);
    }

    static void syncText(TextFieldBinding2 field) {
        field.syncText();
    }
}
