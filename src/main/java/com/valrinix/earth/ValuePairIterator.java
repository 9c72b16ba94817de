/*
 * Yields (x, y) float pairs from int index arrays that the source's first layer returns for the
 * range. Each array is turned into x values by the first layer and y values by the second, and the
 * iterator then steps through them one index at a time. hasNext does the advancing and fills one
 * shared pair array that next returns.
 */
package com.valrinix.earth;

import java.util.Iterator;

class ValuePairIterator implements Iterator {

	final ItemIterable owner;
	private final float[] pair2;

	private final Iterator pair;
	private float[] xs;
	private float[] ys;
	private int[] currentIndices;
	private int index;

	ValuePairIterator(ItemIterable owner) {
		this.owner = owner;
		this.pair = TracePairSampler.firstLayerOf(owner.source)
			.getValues(owner.range).iterator();
		this.pair2 = new float[TracePairSampler.countOf(owner.source)];
		index = -1; // initial state
	}

	@Override
	public boolean hasNext() {
		final boolean debug = AbstractRenderer.debug;
		index++;
		// A new row is loaded once the index passes the end of either array, and rows whose x
		// values are null are skipped. For example, with xs of length 3 and ys of length 2,
		// reaching index 2 forces the next row.
		while (xs == null || ys == null || index == xs.length || index == ys.length) {
			if (!pair.hasNext()) return false;
			currentIndices = (int[]) pair.next();
			xs = TracePairSampler.firstLayerOf(owner.source)
				.transformInts(currentIndices, owner.range);
			if (xs == null ) continue;
			ys = TracePairSampler.secondLayerOf(owner.source)
				.transformInts(currentIndices, owner.range);
			index = 0;
			if (debug) break;
		}
		pair2[0] = xs[index];
		pair2[1] = ys[index];
		return true;
	}

	public float[] getPair() {
		return pair2;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return getPair();
	}
}
