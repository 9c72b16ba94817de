/*
 * Holds one node of the ring that NaturalNeighbourInterpolator links around an input point: the
 * data site, the triangle and circumcentre the walk last reached, and the value and area weight
 * accumulated for that site.
 */
package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.PairKey;
import com.valrinix.experimental.Triangle;
import com.valrinix.experimental.Vector2D;

class NeighbourVertex {
    final int serial;
    private final Vector2D site;
    double value;
    double weight;
    NeighbourVertex prev;
    NeighbourVertex next;
    Triangle triangle;
    Vector2D lastPoint;
    Vector2D circumcentre;
    final NaturalNeighbourInterpolator owner;

    public NeighbourVertex(final NaturalNeighbourInterpolator _sequence, final Triangle _t, final Vector2D _vertex, final Vector2D _pivot) {
        owner = _sequence;
        serial = NaturalNeighbourInterpolator.nextId();
        triangle = _t;
        site = _vertex;
        lastPoint = _pivot;
    }

    /**
     * The edge runs from the previous node's site to this one, so prev must already be linked
     * before this is called.
     */
    PairKey edge() {
        return new PairKey(prev.site, site);
    }

    @Override
    public String toString() {
        return "v" + serial;
    }

    static Vector2D pointOf(final NeighbourVertex sequence) {
        return sequence.site;
    }
}
