/*
 * Location function that returns the single ordinate of a coordinate chosen by a fixed index,
 * under a given name; its state is saved and restored through its companion memento.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class IndexLocationFunction implements LocationFunction {

    private final String name;

    private final int index;

    public IndexLocationFunction(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @Override
    public double evaluate(Coordinate args) {
        // The index is not checked here; Coordinate.getOrdinate decides which indices are valid.
        return args.getOrdinate(index);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, IndexLocationFunction$IndexLocationFunctionMemento.class);
    }

    /**
     * Static accessors through which the memento reads the private fields.
     */
    static String nameOf(IndexLocationFunction ilf) {
        return ilf.name;
    }

    static int indexOf(IndexLocationFunction ilf) {
        return ilf.index;
    }
}
