/*
 * Maps between sample indices and depth quantities in both directions through getDepth and
 * getIndex. getRange, size and getUnit2 describe the sampling, and toMemento narrows the memento
 * type used for saving.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.Collection;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public interface SampleIndexLookupStrategy extends MementoProvider {

   Quantity getDepth(int index);

   int getIndex(Quantity depth);

   Unit getUnit2();

   Range2 getRange();

   int size();

   SampleIndexLookupStrategyMemento toMemento() throws SerialisationException;

   Collection getSamples();
}
