/*
 * Immutable two-dimensional vector of doubles offering dot and cross products, length and
 * distances, where add and subtract return new instances.
 */
package com.valrinix.experimental;

public class Vector2D {
    
    public final double x, y;

    public Vector2D(final double x, final double y){
        this.x = x;
        this.y = y;
    }
    
    public double dot(final Vector2D v2) {
    	return x * v2.x + y * v2.y;
    }
    
    public double cross(final Vector2D v2) {
        // Gives the z-component of the 3D cross product, positive when v2 lies counterclockwise
        // from this, e.g. (1,0) cross (0,1) = 1.
        return x * v2.y - y * v2.x;
    }
    
    public double length() {
        return java.lang.Math.sqrt(dot(this));
    }

    public double distance(final Vector2D v2){
        return java.lang.Math.sqrt(squaredDistance(v2));
    }
    
    /**
     * Skips the square root, so callers comparing distances can use this directly.
     */
    public double squaredDistance(final Vector2D v2){
        final double diffx = x - v2.x;
        final double diffy = y - v2.y;
        return diffx * diffx + diffy * diffy;
    }

    public Vector2D subtract(final Vector2D v){
        return new Vector2D(x - v.x, y - v.y);
    }
    
    public Vector2D add(final Vector2D v){
        return new Vector2D(x + v.x, y + v.y);
    }

    @Override
    public String toString(){
        return "("+x+","+y+")";
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof Vector2D)) {
            return false;
        }

        final Vector2D v = (Vector2D)o;
		// Components are compared exactly, with no tolerance.
		return x == v.x && y == v.y;
    }
    
    @Override
    public int hashCode() {
        int result = 0;
        result = hashStep(result, x);
        result = hashStep(result, y);
        return result;
    }
    
    private int hashStep(final int result, final double value) {
        final long valueBits = Double.doubleToLongBits(value);
        // Folds the 64-bit pattern into 32 bits by XORing its two halves; since * binds tighter
        // than ^, this computes (31 * result) ^ folded.
        return 31 * result ^ (int)(valueBits ^ (valueBits >> 32));
    }
}
