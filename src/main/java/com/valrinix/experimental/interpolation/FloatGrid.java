package com.valrinix.experimental.interpolation;

/** A grid of float values over the map (a Surface), as the hover panel reads a horizon's value at a point. */
public interface FloatGrid {
    /**
     * The grid's float value at map coordinates (x, y).
     */
    float valueAt(float x, float y);
}
