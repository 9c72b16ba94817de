/*
 * Summarizes a sparse grid as a map from a kind to its data. The x and y kinds map to their axis
 * arrays, and the z kind maps to the grid bounds. The value kind maps to the values array only
 * when the z kind is not NONE.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.SeismicKind;

import fj.F;

import java.util.HashMap;
import java.util.Map;

class SyntheticTag implements F {
    final AbstractHorizonModel model;

    SyntheticTag(AbstractHorizonModel model1) {
        model = model1;
    }

    public Map buildSummary(SparseGrid grid) {
        Map map = new HashMap();
        if (grid.getZKind() != SeismicKind.NONE) {
            map.put(grid.getValueKind(), grid.getValues().asArray());
        }

        map.put(grid.getXKind(), grid.getXAxis().asArray());
        map.put(grid.getYKind(), grid.getYAxis().asArray());
        // HashMap keeps one entry per key, so the z entry is put last and replaces the values
        // array or an axis array if it shares their kind.
        map.put(grid.getZKind(), grid.getBounds());
        return map;
    }

    @Override
    public Object f(Object o) {
        return buildSummary((SparseGrid) o);
    }
}
