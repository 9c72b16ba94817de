/*
 * Bivariate function that returns the product of its two arguments, so evaluate(2, 3) gives 6 and
 * evaluate(-2, 0.5) gives -1. It keeps a separate label for each argument, which toString
 * combines. Both labels are exposed to the package through static getters, and provideMemento
 * builds its serialisation form.
 */
package com.valrinix.process.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class XYFunction implements BivariateFunction {

    @Override
    public Memento provideMemento() throws SerialisationException {
        return Memento.getForInstance(this, XYFunction$XYFunctionMemento.class);
    }

    @Override
    public double evaluate(double x, double y) {
        return x * y;
    }

    private final String xLabel;
    private final String yLabel;

    public XYFunction(String x, String y) {
        this.xLabel = x;
        this.yLabel = y;
    }

    public String toString() {
        return this.xLabel + "" + this.yLabel;
    }

    static String getXLabel(XYFunction function) throws SerialisationException {
        return function.xLabel;
    }

    static String getYLabel(XYFunction function) throws SerialisationException {
        return function.yLabel;
    }

}
