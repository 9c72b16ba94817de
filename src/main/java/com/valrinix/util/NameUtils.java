package com.valrinix.util;

import fj.F;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Names of items, and names made unique among them.
 */
public final class NameUtils {

    private NameUtils() {
    }

    /** The names of the items, in their order. */
    public static Collection getStringKeys(List items, F nameOf) {
        List names = new ArrayList(items.size());
        for (Iterator i = items.iterator(); i.hasNext();) {
            names.add(nameOf.f(i.next()));
        }
        return names;
    }

    /**
     * The item's name, with "_" and a number added where another of the items has that name
     * already.
     */
    public static String findStringKey(Object item, List items, F nameOf) {
        List others = new ArrayList(items);
        // remove drops only the first equal element, so an item listed twice still clashes with
        // its own copy.
        others.remove(item);
        Collection names = getStringKeys(others, nameOf);
        String name = (String) nameOf.f(item);
        String key = name;
        // The suffix counts up from 1. For example, name "A" with others "A" and "A_1" gives
        // "A_2".
        for (int j = 1; names.contains(key); j++) {
            key = name + "_" + j;
        }
        return key;
    }
}
