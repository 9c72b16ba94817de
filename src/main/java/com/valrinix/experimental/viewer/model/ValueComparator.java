/*
 * Compares pairs by their second element, a Float distance, so a sort puts the smallest distance
 * first.
 */
package com.valrinix.experimental.viewer.model;

import fj.P2;

import java.util.Comparator;

/** Orders (line, distance) pairs nearest first. */
class ValueComparator implements Comparator {
    final DistanceSorter owner;

    ValueComparator(DistanceSorter owner) {
        this.owner = owner;
    }

    @Override
    public int compare(Object a, Object b) {
        // Float.compare orders NaN after every number, so a pair with a NaN distance sorts last.
        return Float.compare((Float) ((P2) a)._2(), (Float) ((P2) b)._2());
    }
}
