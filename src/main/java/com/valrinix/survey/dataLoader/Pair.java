/*
 * Immutable holder for two untyped values set by the package-private constructor.
 */
package com.valrinix.survey.dataLoader;

public class Pair {
    public final Object first;
    public final Object second;

    Pair(Object key, Object value) {
        this.first = key;
        this.second = value;
    }
}
