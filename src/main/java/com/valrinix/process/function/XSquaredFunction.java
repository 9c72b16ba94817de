/*
 * Bivariate function that squares its first argument and ignores the second, so evaluate(-3, 7)
 * gives 9. The label appears only in toString and is exposed to the package through getLabel,
 * while provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class XSquaredFunction implements BivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, XSquaredFunction$XFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y) {
        return x * x;
    }

    private final String label;

    public XSquaredFunction(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label + "";
    }

    static String getLabel(XSquaredFunction function) throws SerialisationException {
        return function.label;
    }

}
