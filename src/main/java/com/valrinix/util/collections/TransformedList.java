/*
 * Read-only list view: get applies the forward Transformer to the backing element, while contains
 * and the index searches apply the inverse Transformer to the probe. Searches match what get shows
 * only when the inverse undoes the forward transform.
 */
package com.valrinix.util.collections;

import java.util.AbstractList;
import java.util.List;

import org.apache.commons.collections.Transformer;

public class TransformedList extends AbstractList {
	private final List list;

	private final Transformer valueTransformer;

	private final Transformer inverseTransformer;

	public TransformedList(List values, Transformer valueTrans,
			Transformer inverseTrans) {
		this.list = values;
		this.valueTransformer = valueTrans;
		this.inverseTransformer = inverseTrans;
	}

	public Object get(int index) {
		return this.valueTransformer.transform(this.list.get(index));
	}

	public int size() {
		return this.list.size();
	}

	public boolean contains(Object object) {
		return this.list.contains(this.inverseTransformer.transform(object));
	}

	public int indexOf(Object o) {
		return this.list.indexOf(this.inverseTransformer.transform(o));
	}

	public int lastIndexOf(Object o) {
		return this.list.lastIndexOf(this.inverseTransformer.transform(o));
	}

	/**
	 * The sublist is a view of the backing list with the same transformers, so later changes to
	 * that list show through.
	 */
	public List subList(int fromIndex, int toIndex) {
		List sublist = this.list.subList(fromIndex, toIndex);

		return new TransformedList(sublist, this.valueTransformer,
				this.inverseTransformer);
	}
}
