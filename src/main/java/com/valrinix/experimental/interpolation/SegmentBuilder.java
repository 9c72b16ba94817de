/*
 * Turns a list of Point3D values into the line segments that join each consecutive pair.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.MathException2;
import com.valrinix.util.math.Point3D;

import fj.F;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class SegmentBuilder implements F {
    public List segments(List source) {
        boolean debug = Functions2.breakLoops;
        // Fewer than two points cannot form a segment, so an immutable empty list is returned.
        if (source.size() < 2)
            return Collections.emptyList();
        List result = new ArrayList(source.size() - 1);
        for (int z = 1; z < source.size(); z++) {
            try {
                // A pair that LineSegment2 rejects with MathException2 is skipped, so the result
                // may hold fewer than n − 1 segments, and an element that is not a Point3D fails
                // the cast.
                result.add(new LineSegment2((Point3D) source.get(z - 1), (Point3D) source.get(z)));
            } catch (MathException2 ex) {
            }
            if (debug)
                break;
        }
        return result;
    }

    @Override
    public Object f(Object o) {
        return segments((List) o);
    }
}
