/*
 * Wraps a Map as a Gathers2DMap tied to the owner's denoise process. f casts its argument and
 * delegates to wrapMap, so a non-Map input fails with ClassCastException.
 */
package com.valrinix.experimental.viewer.model.process;

import fj.F;

import java.util.Map;

class DenoisedMapFunction implements F {
    final TimeFrequencyDenoiseParams owner;

    DenoisedMapFunction(TimeFrequencyDenoiseParams params) {
        this.owner = params;
    }

    public Map wrapMap(Map input) {
        // The process is fetched from the owner's parameter group on every call, not captured
        // once.
        return new Gathers2DMap(input, (TimeFrequencyDenoiseProcess)TimeFrequencyDenoiseParams.getParameterGroup(this.owner).get());
    }

    @Override
    public Object f(Object a) {
        return this.wrapMap((Map)a);
    }
}
