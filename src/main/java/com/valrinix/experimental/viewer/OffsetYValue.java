package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

import fj.P2;

/** The scene's y offset: the centre of the camera's y range, as DoubleValueProperty gives the x offset. */
class OffsetYValue extends Thunk
{
	final SceneViewer viewer;

	OffsetYValue(SceneViewer viewer, ChangeSource[] sources)
	{
		super(sources);
		this.viewer = viewer;
	}

	@Override
	protected Object compute()
	{
		// The camera position is a pair whose second part is the y range. For y from 10 to 30, the
		// offset is 20.
		return ((Range2) ((P2) viewer.cameraPosition.getValue())._2()).getCenter();
	}
}
