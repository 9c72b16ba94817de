/*
 * A function that turns a VolumeTransform into a Volume3DProcessFunction, giving it both this
 * factory (whose product field it can reach) and the transform.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.process.VolumeTransform;

import fj.F;

class ProcessorFactory implements F {
    final Volume3DProduct product;

    ProcessorFactory(Volume3DProduct product) {
        this.product = product;
    }

    public F createProcessor(VolumeTransform processor) {
        return new Volume3DProcessFunction(this, processor);
    }

    @Override
    public Object f(Object processor) {
        return this.createProcessor((VolumeTransform) processor);
    }
}
