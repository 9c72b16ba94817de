package com.valrinix;

import com.valrinix.earth.well.identifiers.Mnemonic;

import fj.F;

/**
 * Maps a name to a {@link Mnemonic} built from it.
 */
class IdentifierFactory implements F {
    /** The curve builder this function belongs to */
    final CurveBuilder owner;
    private static String[] prefixes = { fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))};

    /**
     * Constructs a new function for the specified curve builder.
     *
     * @param owner The curve builder this function belongs to
     */
    IdentifierFactory(CurveBuilder owner) {
        this.owner = owner;
    }

    public Mnemonic createIdentifier(String name) {
        return new Mnemonic(prefixes[0]+name, prefixes[1]);
    }

    @Override
    public Object f(Object o) {
        return createIdentifier((String) o);
    }

    // String table decoding
    private static char[] toXorChars(String message) {
        char[] encrypted = message.toCharArray();
        if (encrypted.length == 1) encrypted[0] ^= 21;
        return encrypted;
    }

    private static String fromXorChars(char[] encrypted) {
        for (int i = 0, l = encrypted.length; i < l; i++) {
            char ch = encrypted[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 115;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 32;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 21;
            }
            encrypted[i] = (char) (ch ^ key);
        }
        return new String(encrypted).intern();
    }
}
