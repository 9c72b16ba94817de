package com.valrinix.util;

import fj.F;

/**
 * A function of one argument whose value is true iff the argument equals a
 * specified value.
 */
final class BoundFunction implements F
{
BoundFunction(ValueWrapper function, Object argument) { this.function=function; this.argument=argument; }
public Boolean apply(Object arg0) { return this.function.valuesEqual(arg0, argument); }
public Object f(Object arg0) { return this.apply(arg0); }
//--------------------------------------------------------------------------------------------------
final ValueWrapper function;
final Object argument;
}
