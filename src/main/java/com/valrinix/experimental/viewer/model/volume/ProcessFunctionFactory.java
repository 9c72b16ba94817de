/*
 * A curried factory. Given a SeismicProcess, it returns a new Volume4DProcessFunction bound to
 * this factory and that process, so each process gets its own function.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.process.SeismicProcess;

import fj.F;

class ProcessFunctionFactory implements F {
    final Volume4DProduct owner;

    ProcessFunctionFactory(Volume4DProduct product) {
        this.owner = product;
    }

    public F createFunction(SeismicProcess seismicProcess) {
        return new Volume4DProcessFunction(this, seismicProcess);
    }

    /* Bridge method */
    @Override
    public Object f(Object obj) {
        return createFunction((SeismicProcess) obj);
    }
}
