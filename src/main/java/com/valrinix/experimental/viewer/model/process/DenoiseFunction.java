/*
 * Wraps each line map in a Line2DMap that uses the denoise process held in the owner's parameter
 * group, read anew on each call.
 */
package com.valrinix.experimental.viewer.model.process;

import fj.F;

import java.util.Map;

class DenoiseFunction implements F<Map, Map> {
    final TimeFrequencyDenoiseParams owner;

    DenoiseFunction(TimeFrequencyDenoiseParams owner) {
        this.owner = owner;
    }

    public Map denoise(Map line2DMap) {
        return new Line2DMap(line2DMap, (TimeFrequencyDenoiseProcess) TimeFrequencyDenoiseParams.getParameterGroup(owner).getValue());
    }

    @Override
    public Map f(Map line2DMap) {
        return denoise(line2DMap);
    }
}
