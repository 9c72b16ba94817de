/*
 * Builds table rows for key/value pairs taken from two parallel arrays. getEntry makes a pair from
 * the fixed positions given at construction, and entryFor turns a pair into a ComponentGroup row
 * that also sees both whole arrays.
 */
package com.valrinix;

import com.valrinix.util.ui.components.DataTableEntry;
import com.valrinix.util.ui.components.ValueSource;

/**
 * Table entry factory creating rows for key/value pairs.
 */
class PairRowFactory extends DataTableEntry {

    /**
     * The two arrays are stored as given, not copied, so later writes by the caller show up in new
     * rows.
     */
    private final Object[] keys;
    private final Object[] values;
    private final int keyIndex;
    private final int valueIndex;

    public PairRowFactory(Object[] _names, Object[] _properties, int nameIndex, int propHolderIndex) {
        keys = _names;
        values = _properties;
        keyIndex = nameIndex;
        valueIndex = propHolderIndex;
    }

    @Override
    public String[] getNames() {
        // Four column names, with the first string used for both the second and fourth columns.
        return new String[] {
            strings[1],
            strings[0],
            strings[2],
            strings[0],
        };
    }

    @Override
    public ValueSource getEntry() {
        // keyIndex and valueIndex must be inside their arrays, or ArrayIndexOutOfBoundsException
        // is thrown here rather than in the constructor.
        return entryFor(new ParameterPair(keys[keyIndex], values[valueIndex]));
    }

    public ValueSource createRow(ParameterPair pair) {
        return new ComponentGroup(pair, keys, values);
    }

    @Override
    public ValueSource entryFor(Object p1) {
        return createRow((ParameterPair)p1);
    }

    private static String[] strings = {
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
        decodeString(toXorChars("")),
    };

    private static char[] toXorChars(String s) {
        char[] arr = s.toCharArray();
        if(arr.length== 1) {
            arr[0] ^= 0x78;
        }
        return arr;
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5 and returns the interned
     * string, so equal results share one instance.
     */
    private static String decodeString(char[] chars) {
        final int k = chars.length;
        char[] arr = chars;
        int j = k;
        for (int i=0; j>i; i++) {
            int xor;
            switch (i % 5) {
                case 0: xor = 0x6; break;
                case 1: xor = 0x4d; break;
                case 2: xor = 0x67; break;
                case 3: xor = 0x37; break;
                default: xor = 0x78;
            }
            arr[i] ^= xor;
        }
        return new String(arr).intern();
    }
}
