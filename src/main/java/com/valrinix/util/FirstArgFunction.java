/*
 * A Function2 that returns its first argument unchanged.
 */
package com.valrinix.util;

import com.valrinix.process.function.Function2;

final class FirstArgFunction implements Function2 {

  public double evaluate(double[] args) {return args[0];}
}
