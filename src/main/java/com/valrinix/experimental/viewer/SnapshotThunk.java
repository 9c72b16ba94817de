package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;

/**
 * Lazy thunk that materialises a camera snapshot for the viewer.
 * 	<p>
 * 	Builds a {@code CameraSnapshot} from the owning scene viewer and its current camera.
 * 	</p>
 */
class SnapshotThunk extends com.valrinix.util.Thunk
{
	
	
	
	
	final SceneViewer owner;
	
	SnapshotThunk(final SceneViewer owner, final ChangeSource[] obs)
	{
		super(obs);
		this.owner = owner;
	}
	
	/**
	 * Builds a snapshot of the current camera state for rendering.
	 * 
	 * @return	the camera snapshot describing the scene
	 * @see SceneViewer#snapshotOf
	 */
	protected Double createSnapshot()
	{
		return SceneViewer.snapshotOf(owner, owner.getCamera());
	}
	
	@Override
	protected Object compute()
	{
		return createSnapshot();
	}
}
