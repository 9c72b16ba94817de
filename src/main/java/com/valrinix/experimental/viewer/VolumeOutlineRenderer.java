/*
 * Draws a closed black line through the four corners of a grid's index rectangle, each mapped to
 * world co-ordinates by the grid's transform and then the viewer's world scaling. The two public
 * constructors differ only in where the grid comes from, and the supplier is read again on every
 * frame.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.Observable2;

import java.awt.geom.Point2D;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

/** Draws, while outlines are shown, the volume's survey outline (its grid corners in world co-ordinates) at the top. */
public class VolumeOutlineRenderer extends AbstractGLViewer {
    private final SceneViewer viewer;
    private final java.util.function.Supplier<GeoReference> grid;

    public VolumeOutlineRenderer(SceneViewer viewer, VolumeModel model) {
        this(viewer, model::getGeometry);
    }

    /** A horizon's outline: the survey its grid is laid on. */
    public VolumeOutlineRenderer(SceneViewer viewer, com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel horizon) {
        this(viewer, horizon::getAuxiliaryDataset);
    }

    private VolumeOutlineRenderer(SceneViewer viewer, java.util.function.Supplier<GeoReference> grid) {
        this.viewer = viewer;
        this.grid = grid;
        attachSources(new Observable2[] {viewer.showOutline});
    }

    @Override
    public void drawFrame(GLAutoDrawable drawable) {
        GeoReference grid = this.grid.get();
        // A null grid or a null or false outline flag draws nothing, since Boolean.TRUE.equals
        // treats null as off.
        if (grid == null || !Boolean.TRUE.equals(viewer.showOutline.getValue())) return;
        AxisSpec toWorld = grid.getTransform();
        // Corners go round the rectangle; with x from 0 to 10 and y from 0 to 5 they are (0,0),
        // (10,0), (10,5), (0,5), and the line loop closes (0,5) back to (0,0).
        int[][] corners = {{grid.minX, grid.minY}, {grid.maxX, grid.minY}, {grid.maxX, grid.maxY}, {grid.minX, grid.maxY}};
        GL gl = drawable.getGL();
        gl.glColor3f(0, 0, 0);
        gl.glLineWidth(1);
        gl.glBegin(GL.GL_LINE_LOOP);
        try {
            for (int[] c : corners) {
                Point2D p = toWorld.transform(new Point2D.Double(c[0], c[1]));
                gl.glVertex3f(viewer.toWorldX(p.getX()), viewer.toWorldY(p.getY()), 0f);
            }
        } finally {
            // glEnd runs even when a transform throws, so GL is not left inside glBegin.
            gl.glEnd();
        }
    }
}
