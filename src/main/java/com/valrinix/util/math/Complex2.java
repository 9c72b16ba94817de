/*
 * Represents a point in the plane as a two-element array, with element 0 as the real part and
 * element 1 as the imaginary part, and offers vector and complex arithmetic on it. Each arithmetic
 * method builds its result from a new array. The constructor stores the caller's array as given,
 * and the public coords field exposes it.
 */
package com.valrinix.util.math;

public class Complex2{

    public double[] coords;


    private static String[] strings;
    static
    {
        strings = new String []{
                decode(decode("")),
                decode(decode("")),
                };

    }
    public Complex2(double [] coords) {
        // Rejects null and any length other than two, so re() and im() can read indexes 0 and 1
        // without checks.
        if(coords == null || coords.length != 2)
            throw new IllegalArgumentException(strings[1]);
        this.coords = coords;
    }

    public Complex2 normalize(){
        double len = magnitude();
        // A zero vector has no direction, and scaling by 1/0 would produce NaN coordinates.
        if(len == 0){
            throw new MathException(strings[0]);
        }
        return scale(1/len);
   }

    public Complex2 scale(double s) {
        return new Complex2(new double[]{coords[0] * s, coords[1] * s});
    }


    /** Callers name magnitude also length. */
    public double length() {
        return magnitude();
    }

    public double magnitude() {
        // Euclidean norm: for (3,4), dot gives 9+16=25 and the square root is 5.
        return  Math.sqrt(this.dot(this));
    }

    public double dot(Complex2 that) {
        return this.re()*that.re()+this.im()*that.im();
    }


    public double cross(Complex2 that) {
        // Scalar z component of the planar cross product, for example (1,0)×(0,1) = 1.
        return this.re()*that.im() - this.im()*that.re();
    }


    public  double re() {
        return coords[0];
    }

    public double im() {
        return coords[1];
    }

    public Complex2  add(Complex2 that){
        return new Complex2(new double[]{this.re() + that.re(), this.im() + that.im()});
    }


    public Complex2  multiply(Vector2 that) {
        // Complex product that treats the vector's x as the real part and y as the imaginary part:
        // (1,2)·(3,4) gives (3-8, 4+6) = (-5, 10).
        return new Complex2(new double[]{this.re() * that.x() - this.im() * that.y(), this.re()*that.y() + this.im()*that.x()});
     }

    public double[] toPolar() {
        // Returns {r, theta}. atan2 handles re = 0, so (0,2) gives {2, pi/2}.
        return new double[]{magnitude(), Math.atan2(im(), re())};
    }


    @Override
    public String toString() {
        return NumArrays.toString(coords);
    }


    public Complex2  subtract(Complex2 that) {
        return new Complex2(new double[]{this.re() - that.re(), this.im() - that.im()});

    }



    /**
     * Only a one-character input is XORed with a fixed mask. Longer input is returned unchanged as
     * a char array for the overload below.
     */
    private static char[] decode(String str){
        char[] cs = str.toCharArray();
        if( cs.length == 1){
            cs[0] ^= 0x74;
        }
        return cs;
    }

    private static String decode(char[] cs){
        char[] cs2 = cs;
        for(int i = 0; i < cs2.length; i++){
            // Each character is XORed in place with one of five masks, chosen by its index modulo
            // 5.
            cs2[i] ^= (i % 5 == 0) ? 0x19 : ((i % 5 == 1) ? 0x1b : ((i % 5 == 2) ? 0x6a : ((i % 5 == 3) ? 0x57 : 0x74)));
        }
        return new String(cs2).intern();
    }
}
