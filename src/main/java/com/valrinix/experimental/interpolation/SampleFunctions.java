package com.valrinix.experimental.interpolation;

import fj.F;

import java.util.List;

/** Functions the map's well overlay derives its drawing from. */
public class SampleFunctions {
    /** A list of view points to the polyline through them; null for none. */
    public static final F displayFunction = points -> {
        List list = (List) points;
        // An empty list gives null like a null one, so the path builder never gets zero points.
        return list == null || list.isEmpty() ? null : Functions2.pathBuilder.f(list);
    };

    /** A transform to the function taking a point through it (Functions2.clipFunction). */
    public static F dataFunction() {
        return Functions2.clipFunction();
    }

    /** A point function g to the function taking a list of points through g. */
    public static F valueFunction() {
        // Each call makes a new function; g must be an F.
        return g -> Functions2.mapList((F) g);
    }
}
