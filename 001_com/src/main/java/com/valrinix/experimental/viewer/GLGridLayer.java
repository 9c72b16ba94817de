package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.VolumeModel;

import javax.media.opengl.GLAutoDrawable;

/**
 * The layers of one volume model in the 3-D view (its detail panel): the renderers added to it and those made
 * from the lists it is bound to, drawn through the viewer's projection. The owner is the viewer it is shown in.
 */
public class GLGridLayer extends GLLayerGroup {
    private final VolumeModel model;

    public GLGridLayer(SceneViewer owner, VolumeModel model) {
        this.model = model;
    }

    public VolumeModel getModel() {
        return model;
    }

    /** The projection the layers are drawn through. */
    public void addProjectionListener(AbstractGlRenderable projection) {
        setRoot(projection);
    }

    @Override
    public boolean canDraw(GLAutoDrawable drawable) {
        return true;
    }

    @Override
    public void afterDisplay(GLAutoDrawable drawable) {
    }
}
