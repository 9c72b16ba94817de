package com.valrinix.experimental.viewer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/**
 * Render pass that draws flipped frames blended over the scene.
 *
 */
public class TransparentRenderPass extends AbstractGLLayer {

    /**
     * Creates a new transparent render pass with the given model controller.
     *
     * @param modelController the model controller
     */
    public TransparentRenderPass(AbstractModelController modelController) {
        super(modelController.getDataSource(), modelController);
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        // Nothing to draw per frame.
    }

    /**
     * Draws the given frame at 70% opacity if it has been flipped.
     *
     * @param gl    the gl context
     * @param frame the frame to draw.
     */
    @Override
    public void drawQuad(GL gl, AbstractFrame frame) {
        if (!((SplitPiece) frame).flipped) {
            return;
        }

        gl.glEnable(GL.GL_DEPTH_TEST);
        gl.glDepthFunc(GL.GL_LEQUAL);

        gl.glEnable(GL.GL_BLEND);
        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1.0f, 1.0f, 1.0f, 0.7f);

        drawQuadVertices(gl, frame);
    }

}
