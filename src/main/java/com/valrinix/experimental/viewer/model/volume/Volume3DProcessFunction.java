/*
 * Adapts a VolumeTransform into a function from Volume3D to Volume3D. f casts its input, so any
 * other type throws ClassCastException.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.VolumeTransform;

import fj.F;

class Volume3DProcessFunction implements F {
    final VolumeTransform processor;
    final ProcessorFactory owner;

    Volume3DProcessFunction(ProcessorFactory owner, VolumeTransform processor) {
        this.owner = owner;
        this.processor = processor;
    }

    public Volume3D process(Volume3D data) {
        return this.processor.transform(data);
    }

    @Override
    public Object f(Object data) {
        return this.process((Volume3D) data);
    }
}
