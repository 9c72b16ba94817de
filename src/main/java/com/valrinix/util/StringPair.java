/*
 * Mutable holder for two strings, both public and possibly null.
 */
package com.valrinix.util;

class StringPair {
    public String first = null;
    public String second = null;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
