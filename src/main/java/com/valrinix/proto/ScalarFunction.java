/*
 * One-argument double-to-double function, implemented by ProductFunction and ModelFunction.
 */
package com.valrinix.proto;

public interface ScalarFunction {

    double evaluate(double p0);
}
