/*
 * Trivariate function that returns its first argument and ignores the other two. The label is used
 * only for display by toString and is exposed to the package through getLabel, while
 * provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class XFunction4D implements TrivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, XFunction4D$XFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y, double z) {
        return x;
    }

    private final String label;

    public XFunction4D(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    static String getLabel(XFunction4D function) throws SerialisationException {
        return function.label;
    }

}
