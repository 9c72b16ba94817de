/*
 * Contract returning the Medium for a Quantity, with state saved through MementoProvider.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.serialisation.MementoProvider;

import org.jscience.physics.quantities.Quantity;

public interface MediumLookup extends MementoProvider {
    Medium mediumAt(Quantity quantity);
}
