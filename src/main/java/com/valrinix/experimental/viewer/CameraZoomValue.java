package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;

import fj.P2;

/** The camera's distance factor: the extent of the scene (the camera ranges are squared to the larger one). */
class CameraZoomValue extends Thunk
{
	final SceneViewer viewer;

	CameraZoomValue(SceneViewer viewer, ChangeSource[] sources)
	{
		super(sources);
		this.viewer = viewer;
	}

	@Override
	protected Object compute()
	{
		// cameraPosition must hold a pair whose first element is a Range2. Anything else throws
		// ClassCastException.
		return ((Range2) ((P2) viewer.cameraPosition.getValue())._1()).getLength();
	}
}
