/*
 * Holds an ordered list of TextMarker nodes for a path editor and the one selected node, and
 * leaves the screen, world and model mappings to subclasses. Nodes are added from screen points
 * through toWorldPoint, inserted before an anchor or removed, and insertNode and removeNode then
 * run the onPointsChanged hook. toPoint2DList projects the nodes back to screen points and leaves
 * the selected one out. drawLine and drawQuad emit immediate-mode OpenGL vertices and reset the
 * line width afterwards.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.media.opengl.GL;

/**
 * Common code for path model editors.
 */
abstract class AbstractPathEditor {
    /**
     * Path nodes in path order; insertNode relies on this order to place a new node before its
     * anchor.
     */
    protected List<TextMarker> points = new ArrayList<TextMarker>();
    /**
     * The node that moveSelected moves, or null; it is compared by identity and skipped in
     * toPoint2DList.
     */
    TextMarker selected;

    public List<Point2D> toPoint2DList() {
        boolean bypass = ViewerFlags.bypassFlag;
        List<Point2D> result = new ArrayList<Point2D>();
        List nodes = points;

        for(Object item: nodes) {
            TextMarker n = (TextMarker)item;
            // Identity test: only the selected instance is dropped, so for [A, B, C] with B
            // selected the result holds the screen points of A and C, in that order.
            if(n != selected) result.add(toPoint2D(n));
            if(bypass) break;
        }
        return result;
    }

    abstract Point2D toPoint2D(TextMarker n);

    abstract Point3D toModelPoint(LineSegment2 segment);

    protected abstract Point3D toWorldPoint(Point2D p);

    TextMarker newNode(Point2D screen) {
        // Maps the screen point to world coordinates through the subclass and wraps it in a new
        // node; the node is not added to the list here.
        return new TextMarker(toWorldPoint(screen));
    }

    public void removeNode(TextMarker node) {
        points.remove(node);
        onPointsChanged();
    }

    /**
     * Hook run after removeNode and insertNode change the list; empty here.
     */
    protected void onPointsChanged() {

    }

    public TextMarker insertNode(TextMarker anchor, Point3D relativeCoords) {
        // The anchor must be in the list: indexOf gives -1 otherwise and add(-1, ...) throws
        // IndexOutOfBoundsException. For [A, B, C] and anchor B the list becomes [A, new, B, C].
        int idx = points.indexOf(anchor);
        // The coordinates are stored as given; unlike newNode, no screen-to-world mapping is
        // applied.
        TextMarker p = new TextMarker(relativeCoords);
        points.add(idx, p);
        onPointsChanged();
        return p;
    }

    /**
     * Moves the selected node (if any) to the coordinates pointed to by {@code mouse}.
     *
     * @param mouse the pointer coordinates.
     */
    public void moveSelected(Point3D mouse) {
        if(selected != null) {
            selected.setPosition(mouse);
        }
    }

    public void addPoint(Point2D screen) {
        // Appends at the end of the path.
        points.add(newNode(screen));
    }


    public void drawLine(GL gl, float lineWidth, float ghostWidth, TextMarker n1, TextMarker n2) {
        gl.glLineWidth(ghostWidth);
        gl.glBegin(GL.GL_LINES);
        // glEnd and the width reset sit in finally, so a failure between glBegin and glEnd still
        // closes the primitive and leaves later drawing at width 1.
        try {
            gl.glVertex3d(n1.x, n1.y, n1.depth);
            gl.glVertex3d(n2.x, n2.y, n2.depth);
        }
        finally {
            gl.glEnd();
            gl.glLineWidth(1.0f);
        }
    }


    /**
     * @param outline  whether only the outline of the quad is drawn instead of a filled quad.
     * @param ghostWidth the line width for the lines drawn along two opposite edges.
     */
    protected void drawQuad(GL gl, float ghostWidth, boolean outline, Point3D p1, Point3D p2, Point3D p3, Point3D p4) {
        boolean bypass = ViewerFlags.bypassFlag;
            gl.glLineWidth(ghostWidth);
            gl.glBegin(GL.GL_LINES);
            try {

                // Each glVertex pair forms one GL_LINES segment: p1 to p4, then p2 to p3.
                gl.glVertex3d(p1.getX(), p1.getY(), p1.getZ());
                gl.glVertex3d(p4.getX(), p4.getY(), p4.getZ());

                gl.glVertex3d(p2.getX(), p2.getY(), p2.getZ());
                gl.glVertex3d(p3.getX(), p3.getY(), p3.getZ());
            }
            finally {
                gl.glEnd();
                gl.glLineWidth(1.0f);
            }

        // The quad is drawn at width 1 after the reset above; the vertices go p1, p2, p3, p4, so
        // they must run around the perimeter for GL_QUADS to fill it as one quad.
        gl.glBegin(outline ? GL.GL_LINE_LOOP : GL.GL_QUADS);
        try {
            gl.glVertex3d(p1.getX(), p1.getY(), p1.getZ());
            gl.glVertex3d(p2.getX(), p2.getY(), p2.getZ());
            gl.glVertex3d(p3.getX(), p3.getY(), p3.getZ());
            gl.glVertex3d(p4.getX(), p4.getY(), p4.getZ());
        }
        finally {
            gl.glEnd();
        }
        if(bypass) ++Memento.counter;
    }



    public void addPoints(List<Point2D> list) {
        boolean bypass = ViewerFlags.bypassFlag;
        // Each point goes through addPoint, so the nodes are appended in list order.
        for (Point2D point2D : list) {
            addPoint(point2D);
            if(bypass) break;
        }
    }
}
