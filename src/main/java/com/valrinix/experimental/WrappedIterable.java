/*
 * Iterable view over a source sequence: each iterator call wraps a fresh source iterator in a
 * TransformedPointIterator that receives this object, whose AxisSpec is exposed through
 * getTransform.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.AxisSpec;

import java.util.Iterator;

final class WrappedIterable implements Iterable{

	private final Iterable source;
	private final AxisSpec transform;
	final GridInterpolator owner;

	public WrappedIterable(GridInterpolator owner, Iterable source, AxisSpec transform)
	{
		this.owner = owner;
		this.source = source;
		this.transform = transform;
	}

	@Override
	public Iterator iterator()
	{
		Iterator iterator = source.iterator();
		return new TransformedPointIterator(this, iterator);
	}
	
	static AxisSpec getTransform(WrappedIterable iterable)
	{
		return iterable.transform;
	}

}
