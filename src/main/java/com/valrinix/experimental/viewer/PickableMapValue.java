package com.valrinix.experimental.viewer;

import java.util.ArrayList;
import java.util.Map;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The pickable frames: the keys of the viewer's frame-to-view-state map, as the selection tree's leaves. */
class PickableMapValue extends Thunk
{
	final SceneViewer viewer;

	PickableMapValue(SceneViewer viewer, ChangeSource[] sources)
	{
		super(sources);
		this.viewer = viewer;
	}

	@Override
	protected Object compute()
	{
		// A copy of the key set, so the list neither changes with the map nor writes through to
		// it.
		return new ArrayList(((Map) SceneViewer.accessPickableMap(viewer).getValue()).keySet());
	}
}
