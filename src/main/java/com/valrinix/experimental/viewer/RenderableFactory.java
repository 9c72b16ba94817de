/*
 * Maps each HorizonLayer it receives to a new WaveletHorizonLayer drawn in the stored scene
 * viewer; the controller field is kept but not read here.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.HorizonLayer;

class RenderableFactory implements Mapper2
{
	final SceneViewer viewer;
	final HorizonLayerGroup controller;

	RenderableFactory( HorizonLayerGroup horizonLayerController, SceneViewer sceneViewer )
	{
		controller = horizonLayerController;
		viewer = sceneViewer;
	}

	public AbstractGLViewer createLayer( HorizonLayer horizonLayer )
	{
		return new WaveletHorizonLayer( viewer, horizonLayer );
	}

	@Override
	public AbstractGLViewer map( Object arg )
	{
		return createLayer( (HorizonLayer) arg );
	}
}
