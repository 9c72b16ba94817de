/*
 * Adapts trace collection to the fj function interface: f casts its argument to a TraceProvider
 * and collect reads that volume's traces for the stored source attribute, in index order.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;

import fj.F;

import java.util.ArrayList;
import java.util.List;

class CollectionBuilder implements F{
	final SeismicProcessor owner;
	final CellAttribute source;

	/**
	 * Creates a new <code>CollectionBuilder</code> instance.
	 *
	 */
	CollectionBuilder(final SeismicProcessor owner, final CellAttribute source) {
		this.owner = owner;
		this.source = source;
	}


	/**
	 * Calls traceAt(source, i) for i from 0 up to traceCount(), which is re-read on every pass,
	 * and returns the traces in that order. An empty volume gives an empty list.
	 */
	public List collect(final TraceProvider volume) {
		// The flag is read once. If it is nonzero, collection stops after the first trace, so a
		// volume of 10 traces yields a one-element list.
		final int traceFlag = SeismicProcessor.breakFlag;
		final List list = new ArrayList ();
		for (int count = 0; count < volume.traceCount(); count++) {
			list.add(volume.traceAt(source, count));
			if (traceFlag != 0) {
				return list;
			}

		}

		return list;
	}


	/**
	 * A non-TraceProvider argument fails the cast with ClassCastException.
	 */
	@Override
	public Object f(final Object arg) {
		return collect((TraceProvider) arg);
	}
	
}
