/*
 * Holds a text label in the observable glyph, exposed through getKey, while shapeAt ignores its
 * position argument and returns whatever Shape defaultGlyph holds; isEmpty always reports true.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.ObservableValue;

import java.awt.Shape;

public class LabelGlyph implements ShapeSource {
    /**
     * Static initialisation finishes before any instance field runs, so encodedStrings is filled
     * here even though it is declared below.
     */
    public final ObservableValue glyph = new ObservableValue(encodedStrings[0], encodedStrings[1]);
    public final ObservableValue defaultGlyph = ObservableValue.createEmpty();
    private static String encodedStrings[] = new String[]{
            decodeStrings(toXorChars("")),
            decodeStrings(toXorChars(""))
    };

    public LabelGlyph(String initialLabel) {
        this.glyph.setValueNotify(initialLabel);
    }

    // Reverses the XOR obfuscation applied to the string table.
    private static String decodeStrings(char[] data) {
        int length = data.length;

        for (int i = 0; i < length; i++) {
            char c = data[i];
            char xor;
            // The key cycles every five characters, so index 7 takes the key from case 2.
            switch (i % 5) {
                case 0:
                    xor = '6';
                    break;
                case 1:
                    xor = '\r';
                    break;
                case 2:
                    xor = 'P';
                    break;
                case 3:
                    xor = '\u0018';
                    break;
                default:
                    xor = '\t';
                    break;
            }
            data[i] = (char) (c ^ xor);
        }

        return (new String(data)).intern();
    }

    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            // A single-character input gets this extra XOR with 9 before decodeStrings applies its
            // position-0 key.
            chars[0] = (char) (chars[0] ^ 9);
        }
        return chars;
    }

    @Override
    public ObservableValue getKey() {
        return this.glyph;
    }

    @Override
    public Shape shapeAt(float imageImaginary) {
        // Starts empty, so this returns its initial value until something sets a Shape.
        return (Shape) this.defaultGlyph.getValue();
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
