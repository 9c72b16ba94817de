/*
 * Immutable holder of three strings, with public final fields stored exactly as given, nulls
 * included.
 */
package com.valrinix.experimental.viewer;

public class StringTriple {
    public final String first;
    public final String second;
    public final String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
