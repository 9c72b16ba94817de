package com.valrinix.experimental.viewer;

import com.valrinix.experimental.sample.UpdatableGenericSample2D;

import fj.F;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The picks of a pick map (line to sample) as (curve, cell) pairs: a rectangle of one grid step around each picked point. */
class CellListCollector implements F {
    final ProductMapper2 owner;

    CellListCollector(final ProductMapper2 owner) {
        this.owner = owner;
    }

    @Override
    public Object f(final Object map) {
        final List cells = new ArrayList();
        // The map's keys, the lines, are not read. Only the picked samples are.
        for (final Object o : ((Map) map).values()) {
            final UpdatableGenericSample2D sample = (UpdatableGenericSample2D) o;
            // Half a grid step each way gives a cell one step wide, centred on the picked point.
            // For example, a row step of 25 gives 12.5 on each side.
            sample.forEachObject2d(new RectangleCollector(this, cells,
                    sample.getRowAxis().getStep() / 2., sample.getColumnAxis().getStep() / 2.));
        }
        return cells;
    }
}
