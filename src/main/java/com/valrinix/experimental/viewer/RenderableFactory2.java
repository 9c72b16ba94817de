/*
 * Mapper that turns each horizon model into a new HorizonViewerLayer bound to the scene viewer
 * given at construction; map casts its argument, so a non-horizon argument fails the cast.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;

class RenderableFactory2 implements Mapper2 {
	final SceneViewer listener;
	final HorizonLayerGroup owner;

	RenderableFactory2(HorizonLayerGroup layerController, SceneViewer sceneViewer) {
		this.owner = layerController;
		this.listener = sceneViewer;
	}

	public AbstractGLViewer createRenderable(AbstractHorizonModel horizonModel) {
		HorizonViewerLayer viewer = new HorizonViewerLayer(this.listener, horizonModel);
		return viewer;
	}

	@Override
	public AbstractGLViewer map(Object paramT) {
		return createRenderable((AbstractHorizonModel) paramT);
	}
}
