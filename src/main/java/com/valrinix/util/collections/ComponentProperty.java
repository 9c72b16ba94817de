/*
 * Wraps a collection without copying it. Size and each new iterator read the wrapped contents at
 * call time, so later changes to them show through. add is inherited from AbstractCollection,
 * which throws UnsupportedOperationException.
 */
package com.valrinix.util.collections;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

/**
 * A read-only view of a collection.
 */
public class ComponentProperty extends AbstractCollection {

	private final Collection contents;

	public ComponentProperty(Collection contents) {
		this.contents = contents;
	}

	@Override
	public Iterator iterator() {
		final Iterator inner = contents.iterator();
		return new UnmodifiableIterator() {
			@Override
			public boolean hasNext() {
				return inner.hasNext();
			}

			@Override
			public Object next() {
				return inner.next();
			}
		};
	}

	@Override
	public int size() {
		return contents.size();
	}
}
