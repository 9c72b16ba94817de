/*
 * Bundles a HorizonIterableSource with sampling axes, a grid path, a clip shape and lower and
 * upper surfaces. Each call to iterator() builds a fresh PointSampleIterator over this view, so
 * several independent iterations can run at once.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.Axis2;

import java.awt.Shape;
import java.util.Iterator;

class LayerView implements Iterable {
	final HorizonIterableSource owner;

	final Axis2 samples;
	final com.valrinix.experimental.PolylinePath grid;
	final Surface lower;
	final Shape clip;
	final Surface upper;

	LayerView(HorizonIterableSource owner, Axis2 samples,
			com.valrinix.experimental.PolylinePath grid, Surface lower, Shape clip, Surface upper) {
		super();
		this.owner = owner;
		this.samples = samples;
		this.grid = grid;
		this.lower = lower;
		this.clip = clip;
		this.upper = upper;
	}

	@Override
	public Iterator iterator() {
		return new PointSampleIterator(this);
	}
}
