/*
 * Non-focusable spinner pinned to a 20-pixel height, with wheel and key support added. Its
 * component name is the given base name plus a static suffix, computed once when the class loads
 * by XOR-ing characters.
 */
package com.valrinix.experimental.viewer;

import java.awt.Dimension;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

import com.valrinix.util.swing.SpinnerWheelSupport;

final class FixedHeightSpinner extends JSpinner {

    final String baseName;
    /**
     * Computed at class initialisation: toKeyChars runs first, then decodeText applies the cycling
     * key to its result.
     */
    private static String suffix = decodeText(toKeyChars(""));

    FixedHeightSpinner(final SpinnerModel model, final String name) {
        super(model);
        baseName = name;
        setName(baseName + suffix);
        setFocusable(false);
        SpinnerWheelSupport.addWheelSupport(this);
        SpinnerWheelSupport.addKeySupport(this);
    }

    // JSpinner

    @Override
    public Dimension getMinimumSize() {
        Dimension dimension = super.getMinimumSize();
        // Minimum and maximum heights both become 20 while widths stay as the superclass reports,
        // so layouts that respect both bounds keep the spinner 20 pixels tall.
        dimension.height = 20;
        return dimension;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension dimension = super.getMaximumSize();
        dimension.height = 20;
        return dimension;
    }

    private static char[] toKeyChars(final String textValue) {
        final char[] chars = textValue.toCharArray();
        // Only a one-character input gets this extra XOR with 0x57; other lengths pass through
        // unchanged.
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    // Restores the obfuscated text in place with a repeating five-value key
    private static String decodeText(final char[] chars) {
        for (int i = 0, end = chars.length; i < end; i++) {
            final int key;
            // For example index 6 takes key 95, since 6 % 5 = 1; the array passed in is modified
            // in place.
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] ^= key;
        }
        return new String(chars).intern();
    }
}
