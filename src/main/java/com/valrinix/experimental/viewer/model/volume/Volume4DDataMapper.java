/*
 * Function object that turns a Volume4D into a map from each of its four type keys to the range of
 * the matching axis, the range counterpart of Volume4DComponentsMapper.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.seismic.Volume4D;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class Volume4DDataMapper implements F<Volume4D, Map> {

    final Volume4DProduct product;

    Volume4DDataMapper(Volume4DProduct volume4DProduct) {
        this.product = volume4DProduct;
    }

    public Map toDataMap(final Volume4D input) {
        // As with any HashMap, equal type keys collapse into one entry holding the range of the
        // last axis put.
        Map dataRangeMap = new HashMap<>();
        dataRangeMap.put(input.getInlineType(), input.getInlineAxis().getRange());
        dataRangeMap.put(input.getCrosslineType(), input.getCrosslineAxis().getRange());
        dataRangeMap.put(input.getVolumeType(), input.getSampleAxis().getRange());
        dataRangeMap.put(input.getDataRange(), input.getGatherAxis().getRange());
        return dataRangeMap;
    }

    @Override
    public Map f(final Volume4D input) {
        return toDataMap(input);
    }
}
