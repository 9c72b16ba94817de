package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.seismic.SeismicKind;

import fj.F;

import java.util.HashMap;
import java.util.Map;

/** A horizon grid's axes by kind (layer axis only when it has layers), as the horizon's source property gives them. */
class ValueHolder implements F {
    final AbstractHorizonModel owner;

    ValueHolder(AbstractHorizonModel owner) {
        this.owner = owner;
    }

    @Override
    public Object f(Object o) {
        final SparseGrid grid = (SparseGrid) o;
        final Map map = new HashMap();
        for (final Series axis : new Series[] { grid.getLayerAxis(), grid.getRowAxis(), grid.getColumnAxis() }) {
            if (axis.getKind() != SeismicKind.NONE) {
                map.put(axis.getKind(), axis);
            }
        }
        return map;
    }
}
