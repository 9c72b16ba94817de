/*
 * Bivariate function that returns its first argument and ignores the second. The label is used
 * only for display by toString and is exposed to the package through getLabel, while
 * provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class XFunction implements BivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, XFunction$XFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y) {
        return x;
    }

    private final String label;

    public XFunction(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    static String getLabel(XFunction function) throws SerialisationException {
        return function.label;
    }

}
