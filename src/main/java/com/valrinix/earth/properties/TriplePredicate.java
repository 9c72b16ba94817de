/*
 * A three-coordinate test, which FilterPredicate calls with a Property's X, Y and Z.
 */
package com.valrinix.earth.properties;

public interface TriplePredicate {

   boolean test(double dimension1, double dimension2, double dimension3);
}
