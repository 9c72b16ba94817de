/*
 * Stores two Observable2 references in final public fields that the constructor sets once; nothing
 * else reads or changes them.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.util.Observable2;

/** Two observables a view follows together. */
public class ObservablePair {
    public final Observable2 first, second;

    /**
     * Stores both arguments as given, with no null check.
     */
    public ObservablePair(Observable2 first, Observable2 second) {
        this.first = first;
        this.second = second;
    }
}
