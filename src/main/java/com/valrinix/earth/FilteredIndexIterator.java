/*
 * Iterates over the int pairs in the source's items and yields only those whose point lies inside
 * the clip, taking x from fromCurve at pair[0] and y from toCurve at pair[1]. hasNext does the
 * advancing and filtering, and next returns the last match. Each next must therefore follow a
 * hasNext, and calling hasNext twice skips a match.
 */
package com.valrinix.earth;

import java.util.Iterator;

class FilteredIndexIterator implements Iterator {

	private final Iterator inner;
	private int[] currentPair;
	final ShapeIterable source;

	FilteredIndexIterator(ShapeIterable shapeIterable) {
		this.source = shapeIterable;
		inner = source.items.iterator();
	}

	@Override
	public boolean hasNext() {
		final boolean debug1 = AbstractRenderer.debug;
		while (inner.hasNext()) {
			this.currentPair = (int[]) inner.next();
			double x = source.fromCurve.valueAt(currentPair[0]); 
			double y  = source.toCurve.valueAt(currentPair[1]);
			boolean visible = source.clip.contains(x, y);
			if (visible) return true;
			if (debug1) break;
		}
		return false;
	}

	public int[] getCurrentPair() {
		return currentPair;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object next() {
		return getCurrentPair();
	}

}
