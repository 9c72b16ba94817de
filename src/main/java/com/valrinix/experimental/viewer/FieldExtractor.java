/*
 * Maps a ViewerContext argument to its sceneView field when called as a function; the stored
 * viewer is not read.
 */
package com.valrinix.experimental.viewer;


import fj.F;

class FieldExtractor implements F
{
	final SceneViewer viewer;

	FieldExtractor( SceneViewer SceneViewer )
	{
		viewer = SceneViewer;
	}

	public SectionRectangleTool getSceneView( ViewerContext viewerContext )
	{
		return viewerContext.sceneView;
	}

	@Override
	public Object f( Object arg )
	{
		return getSceneView( (ViewerContext) arg );
	}

}
