/*
 * Base for renderables that redraw whenever a watched rectangle changes, and that attach or detach
 * viewers as GL event listeners on the drawable returned by getDrawable().
 */
package com.valrinix.experimental.viewer;

import com.valrinix.viz.RectangleListener;

import java.awt.Rectangle;

public abstract class AbstractGlRenderable implements RectangleListener, DrawableProvider {

	@Override
	public void onRectangleChanged(Rectangle rect) {
		redraw();
	}

	public void removeGlListener(AbstractGLViewer viewer) {
		getDrawable().removeGLEventListener(viewer);
	}

	public void addGlListener(AbstractGLViewer viewer) {
		getDrawable().addGLEventListener(viewer);
	}

}
