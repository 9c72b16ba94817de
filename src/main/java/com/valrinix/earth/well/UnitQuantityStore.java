/*
 * Reads a named entry from a graph settings store and builds a Quantity from the number and unit
 * name stored under the two keys. parseQuantity selects the entry before reading and releases the
 * graph afterwards.
 */
package com.valrinix.earth.well;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

class UnitQuantityStore extends DelegatingGraphSource {

    /**
     * Computed once when the class loads. Index 0 is the key for the numeric value and index 1 the
     * key for the unit name.
     */
    static String[] keys = new String[]{
            decodeXor(toXorChars("")),
            decodeXor(toXorChars(""))
    };

    public UnitQuantityStore(GraphSettingsStore graphSettingsStore) {
        super(graphSettingsStore);
    }

    public Quantity parseQuantity(String string) {
        // When no entry with that name can be selected, the method returns null and releases
        // nothing.
        if (!selectNamed(string)) {
            return null;
        }
        try {
            // A missing number reads as NaN, but a missing unit name makes the whole result null.
            double d = getDouble(keys[0], Double.NaN);
            String unitName = getString(keys[1]);
            if (unitName == null) {
                return null;
            }
            return Quantity.valueOf(d, Unit.valueOf(unitName));
        } finally {
            // Runs on every exit after a successful selection, including when an exception comes
            // from unit parsing.
            releaseGraph();
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 122);
        }
        return chars;
    }

    // Decodes an encoded string constant with a five-character repeating XOR key.
    private static String decodeXor(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
