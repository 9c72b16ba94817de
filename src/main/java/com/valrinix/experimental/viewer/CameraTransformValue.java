package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/** The camera in view coordinates: the stored camera moved by the viewer's translation (what getViewMatrix reads). */
class CameraTransformValue extends Thunk
{
	final SceneViewer viewer;

	CameraTransformValue(SceneViewer viewer, ChangeSource[] sources)
	{
		super(sources);
		this.viewer = viewer;
	}

	@Override
	protected Object compute()
	{
		// The stored camera is read at compute time, so the result follows it whenever one of the
		// sources changes.
		return SceneViewer.accessTranslated(viewer, viewer.getCamera());
	}
}
