/*
 * Chained binding that, for a CurveKind key, gives the second value of the owner's value pair for
 * that kind. createChild casts its key to CurveKind, so other key types throw ClassCastException.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChainedBinding;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

class ProductResultMapper extends ChainedBinding
{
	ProductResultMapper(CurveSet owner, ValueWrapper ref)
	{
		super(ref);
		this.owner = owner;
	}

	final CurveSet owner;

	protected ObservableValue resultOf(CurveKind kind)
	{
		return owner.valuePairFor(kind).second;
	}


	@Override
	protected ObservableValue createChild(Object key)
	{
		return resultOf((CurveKind)key);
	}
}
