/*
 * Guards a UnitFormattedField. verify parses the field's text with its own formatter and accepts
 * it only when the result is a Number that the model's isPositive accepts after parseValue
 * converts it. shouldYieldFocus commits a valid edit and releases focus; otherwise it shows an
 * error dialog and keeps focus.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.ErrorDialogs;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

/**
 * Verifies that the field holds a number that its model accepts.
 */
class NumberInputVerifier extends InputVerifier {
    final UnitFormattedField field;

    NumberInputVerifier(UnitFormattedField field) {
        this.field = field;
    }

    @Override
    public boolean verify(JComponent input) {
        // Reads the stored field, not the input argument.
        String text = field.getText();
        // Blank text is rejected before any parsing.
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            Object value = field.getFormatter().stringToValue(text);
            if (!(value instanceof Number)) {
                return false;
            }
            return UnitFormattedField.getModel(field).isPositive(UnitFormattedField.parseValue(field, value).floatValue());
        } catch (ParseException e) {
            return false;
        }
    }

    @Override
    public boolean shouldYieldFocus(JComponent input) {
        if (verify(input)) {
            try {
                // commitEdit can still throw ParseException; that case falls through to the error
                // dialog.
                field.commitEdit();
                return true;
            } catch (ParseException e) {
            }
        }
        showError(input);
        return false;
    }

    private void showError(JComponent input) {
        ErrorDialogs.showError(input, errorMessage);
    }

    private static char[] toXorChars(String s) { char[] c=s.toCharArray();if(c.length== 1)c[0]^=81;return c;}
    private static String decodeString(char[] c) { for(int i=0,n=c.length;i<n;i++)c[i]^=i%5==0?47:i%5==1?90:i%5==2?11:i%5==3?61:81;return new String(c).intern();}

    private static String errorMessage = decodeString(toXorChars(""));
}
