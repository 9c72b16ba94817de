/*
 * While showLegend is TRUE and the colour map is a ColorRange, draws a vertical bar of 64 quads in
 * pixels, 16 wide, 10 from the right edge, across the middle half of the height.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.Observable2;
import com.valrinix.util.ui.ColorRange;

import java.awt.Rectangle;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/** Draws, while the legend is shown, the colour bar of the colour map the session shows (colourmapValue) at the right edge. */
public class LegendRenderer extends AbstractGLViewer {
    private static final int STEPS = 64, WIDTH = 16, MARGIN = 10;
    private final SceneViewer viewer;
    private final SeismicViewerModel model;

    public LegendRenderer(SceneViewer viewer) {
        this.viewer = viewer;
        this.model = viewer.getModel2();
        attachSources(new Observable2[] {viewer.showLegend, model.colourmapValue});
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        Object map = model.colourmapValue.getValue();
        if (!(map instanceof ColorRange) || !Boolean.TRUE.equals(viewer.showLegend.getValue())) return;
        ColorRange colors = (ColorRange) map;
        Rectangle viewport = viewer.getViewport();
        // For example, an 800 by 600 viewport gives x from 774 to 790 and y from 150 to 450.
        float x1 = viewport.width - MARGIN, x0 = x1 - WIDTH, y0 = viewport.height / 4f, h = viewport.height / 2f;
        GL gl = drawable.getGL();
        gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        gl.glOrtho(0, viewport.width, 0, viewport.height, -1, 1);
        gl.glMatrixMode(GL.GL_MODELVIEW);
        gl.glPushMatrix();
        gl.glLoadIdentity();
        // The finally block pops both pushed matrices and leaves MODELVIEW current, so this pixel
        // projection never reaches later drawing.
        try {
            gl.glBegin(GL.GL_QUADS);
            for (int i = 0; i < STEPS; i++) {
                // Each quad samples the centre of its slice, low values at the bottom: with a
                // range of 0 to 64 the first quad samples 0.5 and the last 63.5.
                int rgb = colors.getRGB(colors.getMin() + (colors.getMax() - colors.getMin()) * (i + 0.5f) / STEPS);
                // The shifts and byte casts take the red, green and blue bytes of the packed int.
                gl.glColor3ub((byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb);
                float ya = y0 + h * i / STEPS, yb = y0 + h * (i + 1) / STEPS;
                gl.glVertex2f(x0, ya);
                gl.glVertex2f(x1, ya);
                gl.glVertex2f(x1, yb);
                gl.glVertex2f(x0, yb);
            }
            gl.glEnd();
        } finally {
            gl.glPopMatrix();
            gl.glMatrixMode(GL.GL_PROJECTION);
            gl.glPopMatrix();
            gl.glMatrixMode(GL.GL_MODELVIEW);
        }
    }
}
