package com.valrinix.experimental;

/** Where a box of the quad tree lies from a clipping plane. */
enum PlaneSide {
    /**
     * INTERSECTING is for a box that crosses the plane, with part on each side.
     */
    OUTSIDE, INSIDE, INTERSECTING
}
