/*
 * Merges a list of rectangles and two lists of ranges into one map from curve provider to combined
 * extent. Rectangle x and y extents go under ModelHolder.primary and ModelHolder.secondary, time
 * ranges under MillisecondUnit.UNIT and depth ranges under DistanceUnit.METRE. An extent that
 * stays empty is left out of the map, and the F3 entry point forwards to collectBounds.
 */
package com.valrinix.experimental.viewer.model;

import fj.F3;

import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class BoundsCollector implements F3<List<Rectangle2D>, List<Range2>, List<Range2>, Map<CurveProvider, Range2>> {
    final BaseViewerModel model;

    BoundsCollector(BaseViewerModel model) {
        this.model = model;
    }

    public Map<CurveProvider, Range2> collectBounds(List<Rectangle2D> rect, List<Range2> timeRange, List<Range2> depthRange) {
        Map<CurveProvider, Range2> result = new HashMap<CurveProvider, Range2>();

        // Both start empty and are widened by each rectangle's min and max corner; with an empty
        // rectangle list they stay empty and neither key is added.
        Range2 rectX = Range2.EMPTY;
        Range2 rectY = Range2.EMPTY;

        for (Rectangle2D rectangle2D : rect) {
            rectX = rectX.extend(rectangle2D.getMinX())
                    .extend(rectangle2D.getMaxX());
            rectY = rectY.extend(rectangle2D.getMinY())
                    .extend(rectangle2D.getMaxY());
        }

        if (!rectX.isEmpty())
            result.put(ModelHolder.primary, rectX);

        if (!rectY.isEmpty())
            result.put(ModelHolder.secondary, rectY);

        Range2 time = Range2.EMPTY;

        // Ranges are merged with union rather than extend because each input is already a range.
        for (Range2 range2 : timeRange) {
            time = time.union(range2);
        }

        if (!time.isEmpty())
            result.put(MillisecondUnit.UNIT, time);

        Range2 depth = Range2.EMPTY;

        for (Range2 range2 : depthRange) {
            depth = depth.union(range2);
        }

        if (!depth.isEmpty())
            result.put(DistanceUnit.METRE, depth);
        return result;
    }

    @Override
    public Map<CurveProvider, Range2> f(List<Rectangle2D> rect, List<Range2> timeRange, List<Range2> depthRange) {
        return collectBounds(rect, timeRange, depthRange);
    }
}
