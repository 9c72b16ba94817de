/*
 * Creates a ModelEntry for each name it is given, appending a fixed suffix and passing the owning
 * model with its mapAView, mapAIndex, mapA and mapF. The suffix is built once, when the class
 * loads, by toChars followed by decode.
 */
package com.valrinix.experimental.viewer.model.picks;

import fj.F;

class RecordNameFactory implements F<String, ModelEntry> {

    /** Registro. */
    final AbstractProductModel owner;

    private static String suffix = decode(toChars(""));

    RecordNameFactory(AbstractProductModel owner) {
        this.owner = owner;
    }

    public ModelEntry createRecord(String input) {
        return new ModelEntry(owner, input + suffix, owner.mapAView, owner.mapAIndex, owner.mapA, owner.mapF);
    }

    @Override
    public ModelEntry f(String input) {
        return createRecord(input);
    }

    private static char[] toChars(final String input) {
        final char[] chars = input.toCharArray();
        // Only a one-character input has its character XORed with 0x5d before decode.
        if (chars.length == 1) {
            chars[0] ^= 0x5d;
        }
        return chars;
    }

    private static String decode(final char[] data) {
        // copy is the same array as data, so the characters are changed in place. The result is
        // interned.
        final char[] copy = data;
        for (int i = 0, iMax = copy.length; i  < iMax; i++) {
            final int key;
            // The XOR key cycles with the index modulo 5, for example index 7 uses key 13 because
            // 7 % 5 is 2.
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 93;
                    break;
            } // switch
            copy[i] = (char)(copy[i] ^ key);
        } // for
        return new String(copy).intern();
    } // decode
} // RecordNameFactory
