/*
 * Computes, as an action value, the seismic function at the cursor position. It yields null
 * whenever the volume source's current key differs from the selection's key.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.util.ActionBase;

class CurrentSeismicProperty extends ActionBase
{
	final AbstractShapeLayer owner;

	CurrentSeismicProperty(AbstractShapeLayer owner)
	{
		this.owner = owner;
	}
	protected BinaryRealFunction computeFunction()
	{
		if (!owner.volumeSource.getCurrentKey().equals(owner.selection.getKey()))
		{
			return null;
		}

		return owner.volumeSource.lookup(owner.cursor.getPosition());
	}
	@Override
	protected Object compute()
	{
		return computeFunction();
	}
}
