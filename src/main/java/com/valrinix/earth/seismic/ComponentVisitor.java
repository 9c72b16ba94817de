package com.valrinix.earth.seismic;

/** The reflectivity terms of a trace together with their derivatives by the parameters, for gradients. */
class ComponentVisitor extends ComponentValues {

    ComponentVisitor(double[][] params, int samples) {
        super(params, samples, true);
    }
}
