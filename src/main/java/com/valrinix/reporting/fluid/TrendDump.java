/*
 * Immutable serializable trend with three coefficients a, b and c, an error, a name and time and
 * length units. Its constructor increments the static sequence counter when Memento.counter is
 * non-zero, and FluidDump reads that counter.
 */
package com.valrinix.reporting.fluid;

import com.valrinix.util.serialisation.Memento;

import java.io.Serializable;

public class TrendDump implements Serializable {

    private static final long serialVersionUID = 2323325794982508535L;

    public final double a;
    public final double b;
    public final double c;
    public final double error;
    public final String name;
    public final String timeUnit;
    public final String lengthUnit;
    /**
     * Static and shared by all instances and by FluidDump's constructor; it is not serialized with
     * an instance.
     */
    public static int sequence;

    public TrendDump(double a, double b, double c, double error, String name, String timeUnit,
            String lengthUnit) {
        // Captured before the fields are set, so the update writes the snapshot plus one rather
        // than re-reading the field.
        int seq = sequence;

        this.a = a;
        this.b = b;
        this.c = c;
        this.error = error;
        this.name = name;
        this.timeUnit = timeUnit;
        this.lengthUnit = lengthUnit;

        if (Memento.counter != 0) {
            sequence = seq + 1;
        }
    }

}
