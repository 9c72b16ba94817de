/*
 * Snapshot of a DomainRange. refresh records its min and max as quantity mementos and its unit as
 * text. buildOriginator then rebuilds a new range from these, parsing the unit back with
 * Unit.valueOf.
 */
package com.valrinix.util.math.units;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

/** memento object used to store state of domainrange */
public class DomainRangeMemento extends Memento{
	private QuantityOriginator$QuantityMemento min, max;
	private String unit;

	public DomainRangeMemento(DomainRange o) throws SerialisationException {
		super(o);
	}

	@Override
	protected DomainRange buildOriginator() {
		// These fields are filled only by refresh, so it must have run first; otherwise this
		// throws NullPointerException.
		return new DomainRange(min.buildOriginator().getQuantity(), 
				max.buildOriginator().getQuantity(), Unit.valueOf(unit));
	}

	@Override
	public void refresh() throws SerialisationException {
		DomainRange range = (DomainRange) getOriginator();
		min = new QuantityOriginator(range.getMin()).createMemento();
		max = new QuantityOriginator(range.getMax())
				.createMemento();
		unit = range.getUnit().toString();
	}

}
