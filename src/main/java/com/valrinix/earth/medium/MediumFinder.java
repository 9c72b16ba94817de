/*
 * Adds mediumFor, a second quantity-keyed query, to the lookup contract.
 */
package com.valrinix.earth.medium;

import org.jscience.physics.quantities.Quantity;

public interface MediumFinder extends MediumLookup {

    public Medium mediumFor(Quantity quantity);
}
