/*
 * Trivariate function that returns its third argument and ignores the first two. The label is used
 * only for display by toString and is exposed to the package through getLabel, while
 * provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class ZFunction4D implements TrivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, ZFunction4D$ZFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y, double z) {
        return z;
    }

    private final String label;

    public ZFunction4D(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    static String getLabel(ZFunction4D function) throws SerialisationException {
        return function.label;
    }

}
