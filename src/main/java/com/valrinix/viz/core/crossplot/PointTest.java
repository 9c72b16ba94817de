/*
 * Decides whether a point given by its x and y coordinates passes.
 */
package com.valrinix.viz.core.crossplot;

public interface PointTest {

    boolean test(double x, double y);
}
