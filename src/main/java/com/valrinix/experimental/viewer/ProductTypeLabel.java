/*
 * Computed label naming the kind of horizon the wrapper holds: one text for a KdTreeHorizon,
 * another for a HorizonLayer, and an empty string for anything else, including null. The change
 * sources it depends on are handed to the base at construction.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

final class ProductTypeLabel extends Thunk {

    final ValueWrapper owner;

    /**
     * Both label texts are built once, when the class loads.
     */
    private static String[] strings = {
            decryptToString(toXorChars("")),
            decryptToString(toXorChars(""))
    };

    ProductTypeLabel(ChangeSource[] sources, ValueWrapper owner1) {
        super(sources);
        owner = owner1;
    }

    protected String getTypeLabel() {
        // KdTreeHorizon is tested first, so an object that is both types gets the first label.
        return owner.getValue() instanceof KdTreeHorizon
                ? strings[0]
                : owner.getValue() instanceof HorizonLayer
                ? strings[1]
                : "";
    }

    @Override
    protected Object compute() {
        return getTypeLabel();
    }

    // XOR decoding methods
    private static char[] toXorChars(String input) {
        // Only a one-character input has its character XORed with 123; other lengths are returned
        // as they are.
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 123;
        }

        return chars;
    }

    private static String decryptToString(char[] chars) {
        int keyTemplate[] = {97, 47, 46, 105, 123};

        // Each character is XORed with the key entry at its index modulo five, then the result is
        // interned.
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= keyTemplate[i % keyTemplate.length];
        }

        return new String(chars).intern();
    }
}
