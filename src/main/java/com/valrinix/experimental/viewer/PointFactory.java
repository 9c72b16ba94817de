/*
 * Creates a Functional Java P2 pair from an integer x and y.
 */
package com.valrinix.experimental.viewer;

import fj.P2;

public interface PointFactory {

    P2 createPoint(int x, int y);
}
