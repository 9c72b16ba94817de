/*
 * A Swing label that shows a bound value as text made with String.format, or nullText when the
 * value is null. The constructor stores its settings, registers a LabelChangeListener on the
 * binding, takes the binding's name and sets its first text. The value comes from the binding, or
 * from optionSource's Option when one is given, and the static refreshText lets other classes in
 * the package trigger a refresh.
 */
package com.valrinix.util;

import fj.data.Option;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

final class BoundLabel extends JLabel {
    final ChangeListener listener = new LabelChangeListener(this);
    final ValueWrapper binding;
    final String nullText;
    final String format;
    final Thunk optionSource;

    BoundLabel(String text, ValueWrapper binding, String nullText, String format, Thunk optionSource) {
        super(text);
        this.binding = binding;
        this.nullText = nullText;
        this.format = format;
        this.optionSource = optionSource;
        binding.addChangeListener(listener);
        this.setName(binding.name);
        // Runs after every field is set, so the text passed to super is replaced at once by the
        // formatted value.
        refreshText();
    }

    private void refreshText() {
        Object val = currentValue();
        setText(val == null ? this.nullText : String.format(format, val));
    }

    private Object currentValue() {
        Object val;
        if (this.optionSource == null) {
            val = binding.getValue();
        } else {
            // An empty Option is treated like a null value, so the label shows nullText.
            Option result = this.optionSource.evaluateAsync();
            val =  result.isNone() ? null : result.some();;
        }
        return val;
    }

    static void refreshText(BoundLabel label) {
        label.refreshText();
    }

}
