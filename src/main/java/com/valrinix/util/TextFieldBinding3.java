/*
 * Copies the text field's contents into the text property after every insertion or removal. Each
 * write is bracketed by setting isChangingProperty to true and then back to false, so listeners
 * see the flag raised while the text value changes.
 */
package com.valrinix.util;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class TextFieldBinding3 implements DocumentListener
{
    final ObservableValue isChangingProperty;
    final ObservableValue textProperty;
    final JTextField widget;

    TextFieldBinding3(final ObservableValue isChangingProperty, final ObservableValue textProperty, final JTextField widget)
    {
        this.isChangingProperty = isChangingProperty;
        this.textProperty = textProperty;
        this.widget = widget;
    }

    public void removeUpdate(final DocumentEvent e)
    {
        // The order matters: the flag is true during the text write and false only once that
        // write's notifications are done.
        isChangingProperty.setValueNotify(true);
        textProperty.setValueNotify(widget.getText());
        isChangingProperty.setValueNotify(false);
    }

    public void insertUpdate(final DocumentEvent e)
    {
        isChangingProperty.setValueNotify(true);
        textProperty.setValueNotify(widget.getText());
        isChangingProperty.setValueNotify(false);
    }

    /**
     * Plain text fields report typing only through insertUpdate and removeUpdate; this callback is
     * for attribute changes, which they do not send.
     */
    public void changedUpdate(DocumentEvent e)
    {
    }
}
