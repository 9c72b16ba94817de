package com.valrinix.util.math.function;

import org.jscience.physics.quantities.Quantity;

/** a quantity function prdouces wrapped quantities instead of 
 *  unwrapped doubles */
public interface QuantityFunction2 extends QuantityFunction {
	Quantity evaluateUnscaled(Quantity[] point);
}
