/*
 * Immutable serializable record of a fluid's P-wave velocity and density, each as a value, an
 * error and a unit, plus a name. Its constructor reads the static TrendDump.sequence and
 * increments Memento.counter when that value is non-zero.
 */
package com.valrinix.reporting.fluid;

import com.valrinix.util.serialisation.Memento;

import java.io.Serializable;

public class FluidDump implements Serializable {

    /**
     * A fixed serialVersionUID lets instances serialized earlier still deserialize after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 4215252411500288820L;

    public final double vpValue;
    public final double vpError;
    public final String vpUnit;
    public final double rhoValue;
    public final double rhoError;
    public final String rhoUnit;
    public final String name;

    public FluidDump(double vpValue, double vpError, String vpUnit, double rhoValue, double rhoError, String rhoUnit, String name) {
        // Read before the fields are assigned; the counter update depends only on this snapshot.
        int seq = TrendDump.sequence;

        this.vpValue = vpValue;
        this.vpError = vpError;
        this.vpUnit = vpUnit;
        this.rhoValue = rhoValue;
        this.rhoError = rhoError;
        this.rhoUnit = rhoUnit;
        this.name = name;

        if (seq != 0) {
            Memento.counter++;
        }
    }

}
