/*
 * Wraps an interpolator in a normalising decorator and gives it a display label built from the
 * tracked item's title, a name and the curve's weight. The label pattern is a static string
 * produced at class load by two character-level passes.
 */
package com.valrinix;

import com.valrinix.earth.seismic.Interpolator;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.seismic.NormalisedDecorator;
import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.util.TextFormats;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Curve and series info.
 */
class SeismicLogEntry extends NormalisedDecorator {
    final TrackedItem model;
    final String name;
    final ExecutionFlags curve;
    final ViewModelTask owner;

    SeismicLogEntry(ViewModelTask owner, Interpolator o, TrackedItem model, String name, ExecutionFlags curve) {
        super(o);
        this.owner = owner;
        this.model = model;
        this.name = name;
        this.curve = curve;
    }

    @Override
    public String toString() {
        // Passes the item title, the name and the formatted weight as format arguments in that
        // order, so the text depends entirely on the static pattern.
        return String.format(strings, model.getTitle(), name,
                TextFormats.formatNumber(curve.getWeight()));
    }

    private static String strings = decodeChars(toXorChars(""));

    /**
     * Only a one-character input is changed, its single char XORed with 0x13; any other length is
     * returned unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= '\023';
        return chars;
    }

    /**
     * Each character is XORed with a key picked by its position modulo 5 (0x48, 0x70, 0x2f, 0x1f,
     * 19), so position 7 gives 7 % 5 = 2 and uses 0x2f; the output has the same length as the
     * input and is interned.
     */
    private static String decodeChars(char encoded[]) {
        ArrayList decipheredChars = new ArrayList();
        for (int i = 0, len = encoded.length; i < len; i++) {
            char c = encoded[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 0x48);
                    break;

                case 1:
                    c ^= 0x70;
                    break;

                case 2:
                    c = (char) (c ^ 0x2f);
                    break;

                case 3:
                    c = (char) (c ^ 0x1f);
                    break;

                default:
                    c ^= 19;
                    break;
            }
            decipheredChars.add(Character.valueOf(c));
        }

        StringBuffer buff = new StringBuffer();
        for (Iterator itr = decipheredChars.iterator(); itr.hasNext(); ) {
            Character element = (Character) itr.next();
            buff.append(element.charValue());
        }

        return buff.toString().intern();
    }
}
