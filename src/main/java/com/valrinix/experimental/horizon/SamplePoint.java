package com.valrinix.experimental.horizon;

/**
 * Represents a discrete data point sampled at a given point, pretty much.
 * Used to refer to peaks and troughs and things like that.
 */
public class SamplePoint {
    public final float x;
    public final float y;

    public SamplePoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
