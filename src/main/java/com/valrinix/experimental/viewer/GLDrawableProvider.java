/*
 * Gives render code access to a GLViewer: redraw only flags a pending display on the viewer
 * instead of drawing, and getDrawable returns the viewer's GL panel.
 */
package com.valrinix.experimental.viewer;

import javax.media.opengl.GLAutoDrawable;

class GLDrawableProvider extends AbstractGlRenderable {
    final GLViewer owner;

    GLDrawableProvider(GLViewer viewer) {
        super();
        owner = viewer;
    }

    @Override
    public void redraw() {
        GLViewer.setPendingDisplay(owner, true);
    }

    @Override
    public GLAutoDrawable getDrawable() {
        return GLViewer.getGLPanel(owner);
    }
}
