/*
 * Bivariate function that squares its second argument and ignores the first, so evaluate(7, -3)
 * gives 9. The label appears only in toString and is exposed to the package through getLabel,
 * while provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class YSquaredFunction implements BivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, YSquaredFunction$YFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y) {
        return y * y;
    }

    private final String label;

    public YSquaredFunction(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label + "";
    }

    static String getLabel(YSquaredFunction function) throws SerialisationException {
        return function.label;
    }

}
