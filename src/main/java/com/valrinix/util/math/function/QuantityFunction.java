package com.valrinix.util.math.function;

import org.jscience.physics.quantities.Quantity;

/**
 * Interface for strategies defining functions that accept and return quantities.
 */
public interface QuantityFunction {

	Quantity evaluate(Quantity[] input);

}
