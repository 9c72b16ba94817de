/*
 * Supplies the label text for a horizon property dialog, with the dialog and change sources handed
 * to the Thunk base. When the dialog's type value is UTMXY the label is one fixed literal, and for
 * any other type it is the class's stored text.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

class UtmLabelProvider extends Thunk {
    final HorizonPropertyDialog owner;
    /**
     * Computed once when the class loads, using the two helpers at the bottom of the class.
     */
    private static String TEXT_DATA = decodeString(toXorChars(""));

    UtmLabelProvider(HorizonPropertyDialog dialog, ChangeSource[] sources) {
        super(sources);
        this.owner = dialog;
    }

    protected String getLabel() {
        // Any type other than UTMXY, including null, selects the stored text, because the test is
        // a plain reference comparison.
        return this.owner.typeValue.getValue() == CoordinateSystem.UTMXY ? "" : TEXT_DATA;
    }

    @Override
    protected Object compute() {
        return this.getLabel();
    }

    /**
     * Returns the array unchanged unless it holds exactly one char, and that char is XORed with
     * 123.
     */
    private static char[] toXorChars(String text) {
        char[] chars = text.toCharArray();
        int length = chars.length;
        if (length ==  1) {
            char first = chars[0];
            first = (char)(first ^ 123);
            chars[0] = first;
        }

        return chars;
    }

    /**
     * XORs each char in place with one of five key chars picked by index mod 5, then interns the
     * result so equal texts share one String.
     */
    private static String decodeString(char[] chars) {
        char[] buffer = chars;
        int length = chars.length;

        int index;
        char key;
        for(index = 0; index < length; ++index) {
            char current = buffer[index];
            switch(index % 5) {
                case 0:
                    key = '`';
                    break;
                case 1:
                    key = 'g';
                    break;
                case 2:
                    key = 'R';
                    break;
                case 3:
                    key = 'v';
                    break;
                default:
                    key = '{';
            }

            buffer[index] = (char)(current ^ key);
        }

        return (new String(buffer)).intern();
    }
}
