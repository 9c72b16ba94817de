package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * Memento of a {@link Range2}: its two bounds as stored, whether each is
 * included, and whether the bounds are kept in descending order.
 */
public class RangeMemento extends Memento {

	private Comparable lowerBound;
	private Comparable upperBound;
	private boolean lowerInclusive;
	private boolean upperInclusive;
	private boolean descending;

	public RangeMemento(Range2 range) throws SerialisationException {
		super(range);
	}

	@Override
	public void refresh() throws SerialisationException {
		Range2 range = (Range2) getOriginator();
		lowerBound = range.getLowerBound();
		upperBound = range.getUpperBound();
		lowerInclusive = range.isLowerInclusive();
		upperInclusive = range.isUpperInclusive();
		// Compared by reference, not equals(): the range counts as descending when getLower()
		// returns another object than the stored lower bound; the constructor gets this flag with
		// the bounds as stored.
		descending = range.getLower() != range.getLowerBound();
	}

	@Override
	protected MementoProvider buildOriginator() {
		return new Range2(lowerBound, upperBound, lowerInclusive, upperInclusive, descending);
	}
}
