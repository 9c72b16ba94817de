/*
 * Supplies the display text for a viewer item by applying a float-valued function to the panel's
 * current seismic source and formatting the result with a pattern from a static table. A missing
 * source and a NaN result both give an empty string. A function that throws gives the table's
 * second entry instead.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.viewer.model.ViewerItem;
import fj.F;

class AbstractTextPresenterImpl extends AbstractTextPresenter {

    final F<SeismicSource, Float> formatter;

    final ProductPanel panel;

    AbstractTextPresenterImpl(ProductPanel panel, ViewerItem item, F<SeismicSource, Float> formatter) {
        super(panel, item);
        this.panel = panel;
        this.formatter = formatter;
    }

    @Override
    public String getText() {
        // The source is read fresh on every call, so the text follows whatever state the panel
        // holds at that moment.
        SeismicSource product = ProductPanel.accessState(panel);
        if (product == null) {
            return "";
        }
        try {
            final float val = formatter.f(product);
            // NaN is shown as blank rather than passed to the format pattern.
            if (Float.isNaN(val)) {
                return "";
            }
            // messages[0] is used as a String.format pattern with the float as its only argument.
            return String.format(messages[0], val);
        } catch (Exception e) {
            // Any exception from the function is caught here, so one bad value prints a trace and
            // returns fixed text instead of reaching the caller.
            e.printStackTrace();
            return messages[1];
        }
    }

    private static String[] messages = {
        decode(toChars("")),
        decode(toChars("")),
    };

    /**
     * Only a one-character input is XORed with 0x54; longer inputs are returned unchanged before
     * decode applies its rotating key.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    // XOR each character with a rotating five-value key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
