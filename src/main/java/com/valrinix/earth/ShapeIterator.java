/*
 * Iterates the float arrays that the owner's horizon reports inside the owner's volume shape.
 * hasNext advances the underlying iterator and stores the element, and next returns that stored
 * element, so each next needs a preceding hasNext.
 */
package com.valrinix.earth;

import com.valrinix.util.collections.UnmodifiableIterator;

import java.awt.Shape;
import java.util.Iterator;

class ShapeIterator extends UnmodifiableIterator {
	private final Shape shape;
	private final Iterable parts;
	private final Iterator partIterator;
	private float[] current;

	final SampleIterable3 owner;

	ShapeIterator(SampleIterable3 owner) {
		super();
		this.owner = owner;
		shape = owner.volume.getShape();
		this.parts = owner.horizon.getPointsInside(shape);
		partIterator = parts.iterator();
	}

	@Override
	public boolean hasNext() {
		if (!partIterator.hasNext())
			return false;
		final float[] u = (float[]) partIterator.next();
		current = u;

		return true;
	}

	public float[] getCurrent() {
		return current;
	}

	@Override
	public Object next() {
		// Without a fresh hasNext this returns the previous element again, or null before the
		// first hasNext.
		return getCurrent();
	}

}
