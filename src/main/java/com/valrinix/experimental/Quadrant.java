package com.valrinix.experimental;

/** A corner of a quad tree cell, as a step of -1 or 1 along x and y. */
enum Quadrant {
    /**
     * x is -1 for west and 1 for east. y is -1 for south and 1 for north.
     */
    SW(-1, -1), SE(1, -1), NW(-1, 1), NE(1, 1);

    final int x;
    final int y;

    Quadrant(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
