/*
 * Orders ViewModelAdapters by their source's name, ignoring case, for callers that need a raw
 * Comparator.
 */
package com.valrinix.experimental;

import java.util.Comparator;

class NameComparator implements Comparator {

    final ViewerLayer owner;


    NameComparator(ViewerLayer mviewshed) {
        owner = mviewshed;
    }


    /**
     * Each name is cast to String, so a non-String name throws ClassCastException, and a null
     * first name throws NullPointerException.
     */
    public int compareNames(ViewModelAdapter adaptor1, ViewModelAdapter adaptor2) {
        String name1 = (String) adaptor1.getSource().getName();
        String name2 = (String) adaptor2.getSource().getName();
        return name1.compareToIgnoreCase(name2);
    }


    /**
     * Compares two ViewModelAdapter objects by name.
     */
    @Override
    public int compare(Object obj1, Object obj2) {
        // Sort ViewModelAdapters by name attribute.
        return compareNames((ViewModelAdapter) obj1, (ViewModelAdapter) obj2);
    }
}
