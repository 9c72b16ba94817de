package com.valrinix.experimental.viewer;

import java.util.List;

/** A source of intersections (points where something crosses it), that ItemListProvider computes in the background. */
interface IntersectionSource {

    List computeIntersections();

    /**
     * Static forwarder to computeIntersections; a null source throws NullPointerException.
     */
    static List getIntersections(IntersectionSource source) {
        return source.computeIntersections();
    }
}
