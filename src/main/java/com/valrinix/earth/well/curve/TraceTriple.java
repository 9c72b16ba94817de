/*
 * Immutable holder of three ValueWrapper values; secondTraceFunction returns a new fj.F that reads
 * the second of them when mapping over triples.
 */
package com.valrinix.earth.well.curve;

import com.valrinix.util.ValueWrapper;

import fj.F;

public class TraceTriple {
    public final ValueWrapper first;
    public final ValueWrapper second;
    public final ValueWrapper third;


    public TraceTriple(ValueWrapper first, ValueWrapper second, ValueWrapper third) {
        super();
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static F secondTraceFunction() {
        return new SecondTraceFunction();
    }
}
