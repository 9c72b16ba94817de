package com.valrinix.experimental.viewer;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;

/** A ray from the eye through a screen point (viewer space); its row gives a point's distance from the eye. */
public class PickRay {
    public interface Row { double evaluate(Point3D p); }

    public final LineSegment2 ray;

    public PickRay(LineSegment2 ray) {
        this.ray = ray;
    }

    public Row[] getInverseRows() {
        // A single row: the straight-line distance from the ray's start to the point.
        return new Row[] { p -> ray.getStart().distance(p) };
    }
}
