package com.valrinix.experimental.horizon.processes;

import com.valrinix.experimental.Vector2D;

/**
 * A point on the 2-D surface, with a numeric value.
 */
public class ValuedPoint extends Vector2D {
    /**
     * Data value at this site; the x and y come from Vector2D.
     */
    final double value;

    public ValuedPoint(final double _x, final double _y, final double _val) {
        super(_x, _y);
        value = _val;
    }
}
