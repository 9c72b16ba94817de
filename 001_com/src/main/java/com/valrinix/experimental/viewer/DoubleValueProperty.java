package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Coordinate;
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
		return ((Coordinate) ((P2) viewer.cameraPosition
			.getValue())._1()).toDouble();
	}
	@Override
	protected Object compute()
	{
		return readValue();
	}
}
