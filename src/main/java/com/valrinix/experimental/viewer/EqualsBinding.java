/*
 * Provides a Thunk, built over the given change sources, whose computed value is true when both
 * wrappers currently return the same object.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

final class EqualsBinding extends Thunk
{
	final ValueWrapper left, right;

	EqualsBinding(ChangeSource[] surfaces, ValueWrapper left, ValueWrapper right)
	{
		super(surfaces);
		this.left = left;
		this.right = right;
	}

	protected Boolean compare()
	{
		// Uses == on the returned objects, so two equal but distinct instances give false.
		return left.getValue() == right.getValue();
	}

	@Override protected Boolean compute()
	{
		return compare();
	}
}
