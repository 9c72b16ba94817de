/*
 * Trivariate function that returns its second argument and ignores the first and third. The label
 * is used only for display by toString and is exposed to the package through getLabel, while
 * provideMemento builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class YFunction4D implements TrivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, YFunction4D$YFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y, double z) {
        return y;
    }

    private final String label;

    public YFunction4D(String label) {
        this.label = label;
    }

    public String toString() {
        return this.label;
    }

    static String getLabel(YFunction4D function) throws SerialisationException {
        return function.label;
    }

}
