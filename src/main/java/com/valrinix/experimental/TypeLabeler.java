/*
 * Maps a LocatedSample2 to a display name. A null input stays null. NullNode, EpType and NoneType
 * instances get fixed names from stringTable, and any other element uses its own toString. The
 * checks run in that order, so an element that passes more than one instanceof test gets the first
 * matching name.
 */
package com.valrinix.experimental;

import fj.F;

final class TypeLabeler implements F {
    public String typeName(LocatedSample2 elem) {
        if (elem == null)
            return null;
        if (elem instanceof NullNode) {
            return stringTable[2];
        } else if (elem instanceof EpType) {
            return stringTable[0];
        } else if (elem instanceof NoneType) {
            return stringTable[1];
        } else {
            return elem.toString();
        }
    }

    @Override
    public Object f(Object a) {
        // The cast adapts the untyped F interface to typeName, and an argument that is not a
        // LocatedSample2 throws ClassCastException.
        return typeName((LocatedSample2) a);
    }

    private static String[] stringTable = new String[]{
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    private static char[] toXorChars(String source) {
        // This mask is applied only to a one-character input, before the position-keyed XOR in
        // xorDecode.
        char koreanXorHash = 's';
        char[] chars = source.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= koreanXorHash;
        }
        return chars;
    }

    private static String xorDecode(char[] source) {
        char[] buf = source;
        for (int i = 0, n = buf.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buf[i] ^= 122;
                    break;
                case 1:
                    buf[i] ^= 83;
                    break;
                case 2:
                    buf[i] ^= 74;
                    break;
                case 3:
                    buf[i] ^= 84;
                    break;
                default:
                    buf[i] ^= 115;
            }
        }
        return new String(buf).intern();
    }
}
