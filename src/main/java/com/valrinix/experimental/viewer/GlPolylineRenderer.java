/*
 * Draws slice outlines as black, dashed, closed line loops through OpenGL. The slice list combines
 * the viewer's bound state with the slices input and falls back to an empty list. visibleLines is
 * a selection over that list and is the attached source, so its changes trigger redraws, but
 * drawFrame iterates linesSource directly. A slice is drawn only when its axis equals the view's
 * current display mode. Each point's X and Y go through the SceneViewer's world conversion, while
 * Z is passed through as a float.
 */
package com.valrinix.experimental.viewer;

import java.util.Collections;
import java.util.List;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;

import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SliceView;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;

public class GlPolylineRenderer
        extends AbstractGLViewer
{

    private final SceneViewer viewState;
    private final ValueWrapper linesSource;
    private final ValueWrapper visibleLines;

    public GlPolylineRenderer(SceneViewer viewSettings, BaseViewer viewer, ValueWrapper slicesInput) {
        viewState = viewSettings;
        linesSource = Thunk.defaultOptions().combineWithDefault(
                viewer.boundState,
                slicesInput,
                Collections.emptyList()
        );
        visibleLines = Thunk.defaultOptions().select(linesSource, SliceView.createRightFunction(viewer));
        attachSources(new Observable2[] { visibleLines });
    }

    @Override
    public void drawFrame(GLAutoDrawable glAutoDrawable) {
        boolean debugMode = ViewerFlags.DEBUG_MODE;
        final GL gl = glAutoDrawable.getGL();
        final List<SliceView> slices = (List<SliceView>) linesSource.getValue();
        for (final SliceView slice : slices) {
            drawLineStrip(slice, gl);
            if (debugMode)
                break;
        }
    }

    private void drawLineStrip(SliceView slice1, GL gl) {
        boolean debugMode = ViewerFlags.DEBUG_MODE;
        // Slices belonging to another axis than the one currently displayed are skipped entirely.
        if (!slice1.axis.equals(viewState.getModel2().getDisplayMode()))
            return;
        final List<Point3D> curve3DList = (List<Point3D>) slice1.changeListener.getValue();
        // A null or empty point list draws nothing. This check also guards the get(0) after the
        // loop.
        if (curve3DList == null || curve3DList.isEmpty())
            return;
        gl.glColor3f(0, 0, 0);
        gl.glLineWidth(1);
        gl.glEnable(GL.GL_LINE_STIPPLE);
        // Each bit of the pattern is repeated 4 times and the bits alternate, so dashes and gaps
        // are each 4 pixels long.
        gl.glLineStipple(4, (short)0b0101010101010101);
        gl.glBegin(GL.GL_LINE_LOOP);
        try {
            for (final Point3D p3 : curve3DList) {
                emitVertex(gl, p3);
                if (debugMode)
                    break;
            }
            emitVertex(gl, curve3DList.get(0));
        } finally {
            // glEnd and the stipple disable run even if reading or converting a point throws, so
            // GL is never left inside a Begin block or with stippling on for later drawing.
            gl.glEnd();
            gl.glDisable(GL.GL_LINE_STIPPLE);
        }
    }

    private void emitVertex(GL gl, Point3D pt) {
        gl.glVertex3f(
                viewState.toWorldX(pt.getX()),
                viewState.toWorldY(pt.getY()),
                (float) pt.getZ()
        );
    }
}
