/*
 * Trivariate function that squares its third argument and ignores the first two, so evaluate(1, 2,
 * -4) gives 16. The label is used only for display by toString and is exposed to the package
 * through getLabel, while provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class ZSquaredFunction4D implements TrivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, ZSquaredFunction4D$ZFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y, double z) {
        return z * z;
    }

    private final String label;

    public ZSquaredFunction4D(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    static String getLabel(ZSquaredFunction4D function) throws SerialisationException {
        return function.label;
    }

}
