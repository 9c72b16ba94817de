/*
 * Function object that turns a Volume4D into a map from each of its four type keys (inline,
 * crossline, volume, data range) to the matching axis.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume4DComponentsMapper implements F<Volume4D, Map> {

    final Volume4DProduct product;

    Volume4DComponentsMapper(Volume4DProduct volume4DProduct) {
        this.product = volume4DProduct;
    }

    public Map toComponentMap(final Volume4D input) {

        // Raw HashMap: if two type keys are equal, the later put wins, so the map then has fewer
        // than four entries.
        final Map axisMap = new HashMap<>();
        axisMap.put(input.getInlineType(), input.getInlineAxis());
        axisMap.put(input.getCrosslineType(), input.getCrosslineAxis());
        axisMap.put(input.getVolumeType(), input.getSampleAxis());
        axisMap.put(input.getDataRange(), input.getGatherAxis());

        return axisMap;
    }

    @Override
    public Map f(final Volume4D input) {
        return toComponentMap(input);
    }
}
