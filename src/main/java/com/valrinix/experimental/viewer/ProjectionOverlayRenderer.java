package com.valrinix.experimental.viewer;

import javax.media.opengl.GLAutoDrawable;

/**
 * The overlay layers drawn through the viewer's projection. Its constructor matches HorizonLayerGroup's (the session's
 * horizons and surfaces), which it likely stood for; that group and its renderers do not compile yet.
 */
public class ProjectionOverlayRenderer extends GLLayerGroup {
    public ProjectionOverlayRenderer(SceneViewer viewer, AbstractGlRenderable projection) {
        super(projection);
    }

    @Override
    public boolean canDraw(GLAutoDrawable drawable) {
        // Always ready: the group adds no condition of its own before its layers draw.
        return true;
    }

    @Override
    public void afterDisplay(GLAutoDrawable drawable) {
    }
}
