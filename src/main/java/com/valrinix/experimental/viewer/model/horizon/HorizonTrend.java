/*
 * Writes a horizon's body in two passes: it first caches, per attribute, a surface taken from the
 * k-d tree horizon for each column that is also a selected field, then walks every tree point
 * through a RowFormatter built on this writer. evaluate gives the value for one point and
 * attribute, with the two simple attributes echoing the x or y coordinate.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.nd.discrete.kdtree.KdNearestSurface2d;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class HorizonTrend extends HorizonWriter {
    final KdNearestSurface2d kdTree;
    final Map fieldFunctions = new HashMap();

    HorizonTrend(KdTreeHorizon horizon) {
        super(horizon);
        kdTree = horizon.getKdTree();
    }

    @Override
    void writeBody()
            throws IOException {
        boolean z = Horizon.debugFlag;
        Iterator iterator = columns.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            HorizonAttribute key = (HorizonAttribute) iterator.next();
            // Surfaces are built only for columns that are also selected fields.
            if (fields.contains(key)) {
                fieldFunctions.put(key, ((KdTreeHorizon) horizon).getSurface(key, Float.NaN));
            }
            if (z) {
                break;
            }
        } while (true);
        kdTree.forEach3f(new RowFormatter(this));
    }

    float evaluate(float x, float y, float z, HorizonAttribute field) {
        if (field == HorizonAttribute.SIMPLE_ONE) {
            return x;
        } else if (field == HorizonAttribute.SIMPLE_TWO) {
            return y;
        } else {
            Surface fn = (Surface) fieldFunctions.get(field);
            // An attribute with no cached surface, or no surface built, yields NaN instead of
            // failing.
            return fn == null ? Float.NaN : fn.valueAt(x, y);
        }
    }
}
