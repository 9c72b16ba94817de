/*
 * A pair of double values that compares by value, orders by x and then by y, and prints as x:y, so
 * (1.5, 2.0) prints as 1.5:2.0.
 */
package com.valrinix.util;

public class Coordinate implements Comparable {

    private double x;

    private double y;


    @Override
    public boolean equals(Object o) {

        if (o == this)
            return true;

        if (!(o instanceof Coordinate))
            return false;

        final Coordinate that = (Coordinate) o;

        // The doubles are compared with ==, so NaN never equals itself and values differing only
        // by rounding are unequal.
        return that.x == x && that.y == y;
    }


    @Override
    public int hashCode() {

        // Mixes the two boxed hashes; int overflow in the sum simply wraps.
        return new Double(x).hashCode() + 1729 * new Double(y).hashCode();
    }


    @Override
    public String toString() {

        return x + ":" + y;
    }


    public Coordinate(double x, double y) {

        this.x = x;
        this.y = y;
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for any argument that is not a Coordinate.
        final Coordinate that = (Coordinate) o;

        if (this.x < that.x)
            return -1;
        else if (this.x > that.x)
            return 1;
        else if (this.y < that.y)
            return -1;
        else if (this.y > that.y)
            return 1;

        // Reached when both axes tie, or when a NaN makes every comparison false.
        return 0;
    }

    public double getX() {

        return x;
    }

    public double getY() {
        return y;
    }
}
