/*
 * Numeric text field bound to an observable model that refills itself with grey placeholder text
 * when it loses focus while empty. The constructor names the field after the model, sets its
 * range, loads the model's value and then listens for changes.
 */
package com.valrinix.util;

import com.valrinix.util.swing.NumericTextField;

import java.awt.Color;
import java.awt.event.FocusEvent;

import javax.swing.JFormattedTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

final class PlaceholderTextField2 extends NumericTextField {

    PlaceholderTextField2(JFormattedTextField.AbstractFormatterFactory formatter, ObservableValue model1, String base, int maxValue, int format) {
        super(formatter);
        model = model1;
        placeholder = base;
        columns = maxValue;
        rows = format;
        setName(model1.name);
        setRange(maxValue, format, true, true);
        setValue(model1.getValue());
        model1.addChangeListener(listener);
    }

    final ChangeListener listener = new IntFieldSyncListener(this);
    final ObservableValue model;
    final String placeholder;
    final int columns;
    final int rows;

    @Override
    public String getText() {
        String result = super.getText();
        // With placeholder "depth", a field showing depth reads as "", so the placeholder is never
        // taken as input.
        return placeholder != null && placeholder.equals(result) ? "" : result;
    }

    /**
     * The colour key is a static field, set when the class loads, so it exists before this
     * instance lookup runs.
     */
    private final Color placeholderColor = UIManager.getColor(strings);
    private static String strings = decodeString(decodeChars(""));


    @Override
    protected void processFocusEvent(FocusEvent focusEvent) {
        super.processFocusEvent(focusEvent);
        // The superclass handles the event first; any other event id returns at once.
        switch (focusEvent.getID()) {
            default:
                return;

            case FocusEvent.FOCUS_GAINED:
                // Uses super.getText, because the override would report the placeholder as "". On
                // entry the placeholder is cleared and the UIManager colour set; a nonzero
                // Observable2.counter also runs the empty-field step below.
                if (super.getText().equals(placeholder)) {
                    setText("");
                    setForeground(placeholderColor);
                    if (Observable2.counter != 0)
                        break;
                }
                return;

            case FocusEvent.FOCUS_LOST:
                break;
        }
        // Leaving an empty field refills it with the placeholder in grey; a null placeholder
        // leaves it empty.
        if (placeholder != null && super.getText().isEmpty()) {
            setText(placeholder);
            setForeground(ComponentFactory.GREY_COLOR);
        }
    }

    static Color getPlaceholderColor(PlaceholderTextField2 object)
    {
        return object.placeholderColor;
    }
    private static char[] decodeChars(String s) {
        char ach[] = s.toCharArray();
        if(ach.length ==  1)
        {
            int i = 0;
            ach[i] ^= 89;
        }
        return ach;
    }
    /**
     * XORs each char in place with a key picked by its position mod 5, then interns the result.
     */
    private static String decodeString(char ach[])
    {
        int i;
        for(int j = 0; (i = ach.length) > j; j++)
        {
            char c = ach[j];
            char c1;
            switch(j % 5)
            {
            case 0: // '\0'
                c1 = '\006';
                break;

            default:
                c1 = 'Y';
                break;

            case 1: // '\001'
                c1 = '\025';
                break;

            case 2: // '\002'
                c1 = '\001';
                break;

            case 3: // '\003'
                c1 = '*';
                break;
            }
            ach[j] = (char)(c ^ c1);
        }

        return (new String(ach)).intern();
    }
}
