package com.valrinix.experimental.viewer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/** The first pass of a model's layers: lays each frame down opaque, so that the depth buffer holds the frames the later passes draw over. */
public class SceneLayer extends AbstractGLLayer {

	public SceneLayer(AbstractModelController controller) {
		super(controller.getDataSource(), controller);
	}

	@Override
	public void drawFrame(GLAutoDrawable drawable) {
	}

	@Override
	public void drawQuad(GL gl, AbstractFrame frame) {
		gl.glEnable(GL.GL_DEPTH_TEST);
		// LEQUAL lets the later passes draw at equal depth over these frames.
		gl.glDepthFunc(GL.GL_LEQUAL);
		// Blending is off and the colour is opaque black, so this pass fills depth and later
		// passes cover its colour.
		gl.glDisable(GL.GL_BLEND);
		gl.glColor4f(0f, 0f, 0f, 1f);
		drawQuadVertices(gl, frame);
	}
}
