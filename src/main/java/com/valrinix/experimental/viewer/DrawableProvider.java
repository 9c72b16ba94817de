/*
 * Lets callers request a redraw and reach the underlying OpenGL drawable.
 */
package com.valrinix.experimental.viewer;

import javax.media.opengl.GLAutoDrawable;

public interface DrawableProvider {
	void redraw();

	GLAutoDrawable getDrawable();
}
