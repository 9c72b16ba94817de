package com.valrinix.process.function;

import com.valrinix.util.serialisation.MementoProvider;

public interface TrivariateFunction extends MementoProvider {
    /**
     * Evaluates the function at point (x,y,z).
     * @param x the x coordinate
     * @param y the y coordinate
     * @param z the z coordinate
     * @return the value of f(x,y,z)
     */
    double evaluate(double x, double y, double z);
}
