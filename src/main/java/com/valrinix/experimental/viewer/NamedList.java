/*
 * Pairs a name with a list of items and two observable options, a title and an enabled flag that
 * starts as FALSE. The fields are reached through static accessors that take the instance. The
 * option keys come from the static strings array, built once when the class initialises by running
 * each entry through toXorChars and decodeString.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import java.util.List;

class NamedList  {
    private final String name;
    private final List items;
    /**
     * strings is static, so it is filled at class initialisation, before any instance field reads
     * it.
     */
    private final ObservableValue titleOption = ObservableValue.createEmpty(strings[0]);
    private final ObservableValue enabledOption = ObservableValue.create(strings[1], Boolean.FALSE);
    private NamedList(String ss, List items) {
        this.name = ss;
        this.items = items;
    }

    /** As the fault import builds it (the third argument is not used). */
    NamedList(String ss, List items, Object unused) {
        this(ss, items);
    }

    static ObservableValue getTitleOption(NamedList list) {
        return list.titleOption;
    }

    static ObservableValue getEnabledOption(NamedList l) {
        return l.enabledOption;
    }

    static List getItems(NamedList l) {
        return l.items;
    }

    static String getName(NamedList l) {
        return l.name;
    }

    private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars(""))};
    /**
     * A one-character input gets one extra XOR here before decodeString applies its per-position
     * keys.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x3b;
        return chars;
    }


    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the result so equal strings share one instance.
     */
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for(int i = 0; i < len; ++i) {
            switch(i % 5) {
                case 0:
                    chars[i] ^= 0x6e;
                    break;
                case 1:
                    chars[i] ^= 0x3c;
                    break;
                case 2:
                    chars[i] ^= 0x45;
                    break;
                case 3:
                    chars[i] ^= 0x4b;
                    break;
                case 4:
                    chars[i] ^= 0x3b;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
