/*
 * Builds a polyline through a list of points with an arrow head at its last point, then paints
 * both in one colour. The constructor does all the geometry once: a filled circle marks the first
 * node, the line path runs through the nodes, and a closed triangle forms the head. computeBounds
 * and paint only read the shapes built there, so a different node list needs a new instance.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.GraphicsUtils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.List;

public class ArrowedPolyline {

    /**
     * Path through the nodes, ending at the base of the arrow head rather than at its tip.
     */
    private final GeneralPath linePath;

    /**
     * Closed triangle for the arrow head; it stays empty when fewer than two nodes are given.
     */
    private final GeneralPath headPath;

    private final Stroke stroke;

    /**
     * Circle centred on the first node; it stays null when the node list is null or empty, which
     * paint checks before filling it.
     */
    private Shape startMarker;

    /**
     * Nodes are cast to Point2D, so the list must hold only Point2D values. Example: a thickness
     * of 2 gives a start marker 8 wide and an arrow head 8 long.
     */
    public ArrowedPolyline(List nodes, float lineThickness) {
        linePath = new GeneralPath();
        headPath = new GeneralPath();
        stroke = new BasicStroke(lineThickness);
        if (nodes == null || nodes.isEmpty()) {
            return;
        }
        Point2D startNode = (Point2D) nodes.get(0);
        float markerSize = lineThickness + 6.0F;
        startMarker = createMarker(startNode, markerSize);
        linePath.moveTo((float) startNode.getX(), (float) startNode.getY());

        // With a single node only the marker and a lone moveTo remain, so no head is drawn.
        if (nodes.size() < 2) {
            return;
        }
        Point2D secondLastNode = startNode;
        int i;
        // Walks the inner nodes only; the last node is kept for the head tip, and the last inner
        // node (or the start node when there are just two) fixes the direction of the head.
        for (i = 1; i < nodes.size() - 1; i++) {
            secondLastNode = (Point2D) nodes.get(i);
            linePath.lineTo((float) secondLastNode.getX(), (float) secondLastNode.getY());
            if (AbstractArrowOverlay.renderToggle) {
                break;
            }
        }

        // arrow head: tip at the last node, wings 20 degrees to either side of the last segment
        Point2D lastNode = (Point2D) nodes.get(nodes.size() - 1);
        float secondLastX = (float) secondLastNode.getX();
        float secondLastY = (float) secondLastNode.getY();
        float lastX = (float) lastNode.getX();
        float lastY = (float) lastNode.getY();
        float arrowLength = lineThickness + 6.0F;
        double arrowAngle = Math.toRadians(20.0);
        // Direction of the final segment; adding pi in the lines below points back from the tip.
        // Example: a segment going right (angle 0) with length 8 puts the base 8 units left of the
        // tip and the wings at 180 plus or minus 20 degrees.
        double lineAngle = Math.atan2(lastY - secondLastY, lastX - secondLastX);
        float baseX = (float) (lastX + arrowLength * Math.cos(3.141592653589793 + lineAngle));
        float baseY = (float) (lastY + arrowLength * Math.sin(3.141592653589793 + lineAngle));
        float leftX = (float) (lastX + arrowLength * Math.cos(3.141592653589793 + lineAngle - arrowAngle));
        float leftY = (float) (lastY + arrowLength * Math.sin(3.141592653589793 + lineAngle - arrowAngle));
        float rightX = (float) (lastX + arrowLength * Math.cos(3.141592653589793 + lineAngle + arrowAngle));
        float rightY = (float) (lastY + arrowLength * Math.sin(3.141592653589793 + lineAngle + arrowAngle));

        if ((lastX - baseX) * (lastX - baseX) + (lastY - baseY) * (lastY - baseY) > arrowLength) {
            linePath.lineTo(baseX, baseY);
        }

        // Runs from the tip to the left wing to the right wing and closes, so fill covers the
        // whole triangle.
        headPath.moveTo(lastX, lastY);
        headPath.lineTo(leftX, leftY);
        headPath.lineTo(rightX, rightY);
        headPath.closePath();
    }

    /**
     * Union of the line and head bounds, grown by 10 pixels on every side; the start marker is not
     * added, so only that margin covers it.
     */
    protected Rectangle computeBounds() {
        if (linePath == null) {
            return null;
        }
        Rectangle mainBounds = linePath.getBounds();
        mainBounds.add(headPath.getBounds());
        mainBounds.grow(10, 10);
        return mainBounds;
    }

    /**
     * Bounding square of side mSize centred on the point. Example: point (10, 10) with size 8
     * gives the square from (6, 6) to (14, 14).
     */
    protected Ellipse2D.Double createMarker(Point2D point, float mSize) {
        return new Ellipse2D.Double(point.getX() - mSize / 2.0F, point.getY() - mSize / 2.0F, mSize, mSize);
    }

    /**
     * The head is both drawn and filled, so the triangle gets its outline as well as its interior.
     */
    public void paint(Graphics2D graphics, Color color) {
        GraphicsUtils.applyRenderingHints(graphics);
        graphics.setColor(color);
        graphics.draw(linePath);
        graphics.draw(headPath);
        graphics.fill(headPath);
        if (startMarker != null) {
            graphics.fill(startMarker);
        }
    }
}
