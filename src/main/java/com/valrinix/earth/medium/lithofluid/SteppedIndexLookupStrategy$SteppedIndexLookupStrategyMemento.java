/*
 * Saves a SteppedIndexLookupStrategy as a range memento plus a quantity memento for its increment.
 * It rebuilds the strategy from the range and quantity those mementos give back.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.math.Range2;
import com.valrinix.util.math.RangeMemento;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

public class SteppedIndexLookupStrategy$SteppedIndexLookupStrategyMemento extends
		SampleIndexLookupStrategyMemento {

	private RangeMemento domainRange;
	private QuantityOriginator$QuantityMemento domainIncrement;

	public SteppedIndexLookupStrategy$SteppedIndexLookupStrategyMemento(
			SteppedIndexLookupStrategy originator)
			throws SerialisationException {
		super(originator);
	}

	public void refresh() throws SerialisationException {
		SteppedIndexLookupStrategy originator = (SteppedIndexLookupStrategy)getOriginator();
		this.domainRange = SteppedIndexLookupStrategy.rangeOf(originator).toMemento();
		// The increment from convertedOf is wrapped in a QuantityOriginator so it can be saved as
		// a memento, the same way ArrayIndexLookupStrategy values are.
		this.domainIncrement = new QuantityOriginator(SteppedIndexLookupStrategy.convertedOf(originator)).createMemento();
	}

	public SteppedIndexLookupStrategy buildOriginator() {
		Range2 range = (Range2)domainRange.getOriginator();
		Quantity increment = ((QuantityOriginator)domainIncrement.getOriginator()).getQuantity();
		return new SteppedIndexLookupStrategy(range, increment);
	}
}
