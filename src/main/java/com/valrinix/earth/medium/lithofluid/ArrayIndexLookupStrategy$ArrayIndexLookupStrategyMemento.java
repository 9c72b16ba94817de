/*
 * Captures an ArrayIndexLookupStrategy as an array of quantity mementos and rebuilds the strategy
 * from them. refresh wraps each value from valuesOf in a QuantityOriginator and keeps its memento
 * at the same index. buildOriginator reads the quantities back in that order, so positions in the
 * rebuilt array match the original.
 */
package com.valrinix.earth.medium.lithofluid;

import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.quantities.Quantity;

public class ArrayIndexLookupStrategy$ArrayIndexLookupStrategyMemento extends SampleIndexLookupStrategyMemento {
	private QuantityOriginator$QuantityMemento[] domains;

	public ArrayIndexLookupStrategy$ArrayIndexLookupStrategyMemento(
			ArrayIndexLookupStrategy originator) throws SerialisationException {
		super(originator);
	}

	@Override
	public void refresh() throws SerialisationException {
		ArrayIndexLookupStrategy originator = (ArrayIndexLookupStrategy) getOriginator();
		// The array is sized from valuesOf, so an empty values array gives an empty memento array,
		// and the rebuilt strategy gets an empty values array too.
		this.domains = new QuantityOriginator$QuantityMemento[ArrayIndexLookupStrategy.valuesOf(originator).length];
		for (int i = 0; i < domains.length; i++)
			domains[i] = new QuantityOriginator(ArrayIndexLookupStrategy
					.valuesOf(originator)[i]).createMemento();
	}

	public ArrayIndexLookupStrategy buildOriginator() {
		Quantity[] values = new Quantity[domains.length];
		for (int i = 0; i < domains.length; i++)
			values[i] = ((QuantityOriginator) domains[i].getOriginator())
					.getQuantity();
		return new ArrayIndexLookupStrategy(values);
	}
}
