/*
 * A thunk built over the given change sources. Its value is the centre of the first Range2 in the
 * viewer's camera position pair.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

import fj.P2;

class DoubleValueProperty extends Thunk
{
	final SceneViewer viewer;

	DoubleValueProperty(SceneViewer viewer,	ChangeSource[] sources)
	{
		super(sources);
		this.viewer = viewer;
	}
	protected Double readValue()
	{
		return ((Range2) ((P2) viewer.cameraPosition
			.getValue())._1()).getCenter();
	}
	@Override
	protected Object compute()
	{
		return readValue();
	}
}
