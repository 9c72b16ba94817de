package com.valrinix.license;

import com.valrinix.util.ObservableValue;

import javax.swing.JTextField;

/**
 * A text field bound to a setting: it shows the setting's text, and what is
 * typed goes, through its {@link TextTransformer}, into the setting (see
 * {@link FieldTextListener}). The caret goes to the end on enter and when the
 * field loses the focus.
 */
class BoundTextField extends JTextField {
    final TextTransformer transform;
    final ObservableValue settings;

    BoundTextField(TextTransformer transform, ObservableValue settings) {
        this.transform = transform;
        this.settings = settings;
        Object value = settings.getValue();
        setText(value == null ? "" : value.toString());
        settings.addChangeListener(new TextFieldSyncListener(this));
        addActionListener(new CaretToEndAction(this));
        addFocusListener(new CaretEndOnBlurListener(this));
    }
}
