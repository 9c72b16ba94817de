package com.valrinix.util.math;

/**
 * A constant 2D value that a {@link Complex2} is multiplied by, as the complex number x + iy.
 */
public final class Vector2 {

    /** The quarter turn anticlockwise (the complex number i). */
    public static final Vector2 ROTATION = new Vector2(0, 1);

    /**
     * x is the real part and y the imaginary part. Multiplying by ROTATION (0, 1) maps x + iy to
     * -y + ix.
     */
    private final double x;
    private final double y;

    public Vector2(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }
}
