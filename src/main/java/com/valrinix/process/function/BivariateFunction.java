package com.valrinix.process.function;

import com.valrinix.util.serialisation.MementoProvider;

public interface BivariateFunction extends MementoProvider {
    /**
     * Evaluates the function at point (x,y).
     * @param x the x coordinate
     * @param y the y coordinate
     * @return the value of f(x,y)
     */
    double evaluate(double x, double y);
}
