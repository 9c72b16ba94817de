/*
 * Point-in-region test, with overloads for double, float and int coordinates and LocationPoint.
 */
package com.valrinix.earth.location.ilcl;

public interface Containment {

    boolean contains(double x, double y);

    boolean contains(float x, float y);

    boolean contains(int x, int y);

    boolean contains(LocationPoint point);
}
