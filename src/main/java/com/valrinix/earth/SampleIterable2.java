/*
 * Bundles a TracePairSampler, a Series, a SeismicSelection, a ClippedRegion and a PolylinePath.
 * Each iterator() call hands them to a new MaskedSampleIterator, so every traversal starts fresh
 * with its own position and pair buffer. A null sampler or a null filter changes how that iterator
 * samples and masks.
 */
package com.valrinix.earth;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.sample.Series;

import java.util.Iterator;

class SampleIterable2 implements Iterable {
	
	final Series sampler;
	final SeismicSelection lookup;
	final ClippedRegion filter;
	final PolylinePath context;
	final TracePairSampler factory;

	SampleIterable2(TracePairSampler constructor, Series sampler, SeismicSelection selection,
			ClippedRegion origin, PolylinePath builder) {
		this.factory = constructor;
		this.sampler = sampler;
		this.lookup = selection;
		this.filter = origin;
		this.context = builder;
	}
	
	@Override
	public Iterator iterator() {
		return new MaskedSampleIterator(this);
	}

	
}
