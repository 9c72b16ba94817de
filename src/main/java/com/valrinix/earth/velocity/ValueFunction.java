/*
 * Contract for a one-argument numeric function that also reports a count.
 */
package com.valrinix.earth.velocity;

public interface ValueFunction
{


   double evaluate(double d);


   int count();


}
