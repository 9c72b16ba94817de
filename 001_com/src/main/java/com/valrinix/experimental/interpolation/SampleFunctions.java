package com.valrinix.experimental.interpolation;

import fj.F;

import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** Functions the map's well overlay derives its drawing from. */
public class SampleFunctions {
    /** A list of view points to the polyline through them; null for none. */
    public static final F displayFunction = points -> {
        List list = (List) points;
        if (list == null || list.isEmpty()) return null;
        Path2D.Double path = new Path2D.Double();
        for (int i = 0; i < list.size(); i++) {
            Point2D p = (Point2D) list.get(i);
            if (i == 0) path.moveTo(p.getX(), p.getY()); else path.lineTo(p.getX(), p.getY());
        }
        return path;
    };

    /** A transform to the function taking a point through it (Functions2.clipFunction). */
    public static F dataFunction() {
        return Functions2.clipFunction();
    }

    /** A point function g to the function taking a list of points through g. */
    public static F valueFunction() {
        return g -> Functions2.mapList((F) g);
    }
}
