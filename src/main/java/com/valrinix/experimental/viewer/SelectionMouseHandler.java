/*
 * Mouse handler for editing a path of markers on a PolygonEditLayer: a press picks a marker or
 * starts a shape, moving or dragging moves the selected marker to the point under the mouse, and a
 * release selects, inserts or removes markers. Every handler first checks that the layer's model
 * is enabled and reloads the shape field from the layer. Screen positions become model points by
 * casting a ray from the viewer at the mouse coordinates and asking the shape to map it. The press
 * position is kept in pressPoint so that a release can tell a click from a drag.
 */
package com.valrinix.experimental.viewer;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;

import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.ui.InputEvents;

class SelectionMouseHandler extends MouseAdapter {

	/**
	 * With no shape, or an empty one, the event goes to the layer only while the model has no
	 * selections. Otherwise the selected marker moves to the model point under the mouse, and the
	 * event is consumed when a marker is selected.
	 */
	public void handleMove(MouseEvent e, boolean dragged) {
		if (!PolygonEditLayer.getModelOf(layer).isEnabled())
			return;
		shape = PolygonEditLayer.getShape(layer);
		LineSegment2 segment = PolygonEditLayer.getViewerOf(layer).rayAt(
				(double) e.getX(), (double) e.getY());
		if ((shape == null) || (shape.points.size() == 0)) {
			if (((List) PolygonEditLayer.getModelOf(layer).selections.getValue()).size() == 0) {
				PolygonEditLayer.handleMouseOf(layer, e, false);
				PolygonEditLayer.clearSelectionOfRelease(layer);
			}
			return;
		}
		PolygonEditLayer.setCursorPoint(layer, null);
		// A null point means the ray gave no model point, and nothing moves.
		Point3D p = shape.toModelPoint(segment);
		if (p != null) {
			shape.moveSelected(p);
			PolygonEditLayer.clearSelectionOfClick(layer);
		}
		if (shape.selected != null)
			e.consume();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		handleMove(e, false);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		handleMove(e, true);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!PolygonEditLayer.getModelOf(layer).isEnabled()) {
			// When the model is disabled, the cached shape is dropped.
			shape = null;
			return;
		}
		shape = PolygonEditLayer.getShape(layer);
		if ((shape == null) || (shape.points.size() == 0)) {
			// With no shape yet, the layer handles the press, being told whether it is a left
			// click, and a new shape is built and stored on the layer.
			PolygonEditLayer.handleMouseOf(layer, e, InputEvents.isLeftClick(e));
			PolygonEditLayer.getModelOf(layer).editState.getValue();
			PolygonEditLayer.setShape(layer, PolygonEditLayer.buildShapeOf(layer));
			shape = PolygonEditLayer.getShape(layer);
		}
		if (shape == null)
			return;
		// When a cursor point is set and the shape has one point, a second marker is added at the
		// first marker's position and selected, so later moves drag out the second node.
		if ((PolygonEditLayer.getCursorPoint(layer) != null)
				&& (shape.points.size() == 1)) {
			TextMarker start = (TextMarker) PolygonEditLayer.getShape(layer).points
					.get(0);
			TextMarker end = new TextMarker(
					start.point);
			shape.points.add(end);
			shape.selected = end;
			PolygonEditLayer.setCursorPoint(layer, null);
			PolygonEditLayer.clearSelectionOf(layer);
		}
		// Only a single click with nothing selected tries to pick the nearest marker; a hit
		// selects it, records the press position and consumes the event.
		if ((shape.selected == null) && (InputEvents.isSingleClick(e))) {
			LineSegment2 segment = PolygonEditLayer.getViewerOf(layer)
					.rayAt((double) e.getX(), (double) e.getY());
			TextMarker nearest = PolygonEditLayer.pickShapeOf(layer, segment);
			if (nearest != null) {
				pressPoint = e.getPoint();
				shape.selected = nearest;
				e.consume();
				PolygonEditLayer.clearSelectionOfDrag(layer);
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		boolean debug = PolygonEditLayer.debugFlag;
		LineSegment2 segment = PolygonEditLayer.getViewerOf(layer)
				.rayAt((double) e.getX(), (double) e.getY());
		boolean repaint = false;
		boolean finished = false;
		shape = PolygonEditLayer.getShape(layer);
		if ((shape == null) || (!PolygonEditLayer.getModelOf(layer).isEnabled())) {
			return;
		}

		// With no selected marker, a left click on a marker selects it, and on a one-point shape
		// also makes it the cursor point, while a right click on a marker removes it. With a
		// marker selected, a single click inserts a new marker at the mouse's model point and
		// selects it, a double click removes the selected marker and ends the edit, and a right
		// click removes the selected marker.
		handled: {
			if (shape.selected == null) {
				TextMarker nearest = PolygonEditLayer.pickShapeOf(layer, segment);
				picked: {
					if (nearest != null) {
						if (InputEvents.isLeftClick(e)) {
							shape.selected = nearest;
							if (shape.points.size() == 1) {
								PolygonEditLayer.getModelOf(layer).isBusy();
								PolygonEditLayer.setCursorPoint(layer, nearest);
							}
							pressPoint = e.getPoint();
							e.consume();
							PolygonEditLayer.clearSelectionOfMove(layer);
							if (!debug)
								break picked;
						}
						if (InputEvents.isRightClick(e)) {
							shape.removeNode(nearest);
							repaint = true;
						}
					}
				}
				if (!debug)
					break handled;
			}

			// Only a release beyond the drag threshold from pressPoint inserts a marker; a release
			// within the threshold does not.
			if ((InputEvents.isSingleClick(e))
					&& (!InputEvents.isWithinDragThreshold((Point2D) pressPoint,
							(Point2D) e.getPoint()))) {
				Point3D p = PolygonEditLayer.getShape(layer).toModelPoint(segment);
				if (p != null) {
					TextMarker marker = shape.insertNode(
							PolygonEditLayer.getShape(layer).selected, p);
					shape.selected = marker;
					pressPoint = e.getPoint();
					e.consume();
					PolygonEditLayer.clearSelectionOfScroll(layer);
				}
				if (!debug)
					break handled;
			}
			if (InputEvents.isDoubleClick(e)) {
				shape.removeNode(shape.selected);
				shape.selected = null;
				repaint = true;
				// Marks the edit as ended, so below the cached shape is dropped and the viewer
				// refreshed.
				finished = true;
				if (!debug)
					break handled;
			}
			if (InputEvents.isRightClick(e)) {
				shape.removeNode(shape.selected);
				shape.selected = null;
				repaint = true;
			}
		}
		// After a removal, the remaining points are pushed to the model's selections and the
		// cursor point is cleared when any points remain.
		if (repaint) {
			java.util.List points = shape.toPoint2DList();
			if (points.size() == 0) {
				PolygonEditLayer.getModelOf(layer)
						.isBusy();
				if (debug) {
					PolygonEditLayer.getModelOf(layer)
							.selections.setValueNotify(points);
					PolygonEditLayer.setCursorPoint(layer, null);
				}

			} else {
				PolygonEditLayer.getModelOf(layer)
						.selections.setValueNotify(points);
				PolygonEditLayer.setCursorPoint(layer, null);
			}
			if (finished) {
				shape = null;
				PolygonEditLayer.getViewerOf(layer).refresh();
			}
			// The event is consumed only when a marker was removed.
			e.consume();
		}
	}

	SelectionMouseHandler(PolygonEditLayer owner) {
		layer = owner;
	}

	final PolygonEditLayer layer;
	/**
	 * Position of the last press or pick, used by the drag-threshold test in mouseReleased.
	 */
	private Point pressPoint;

	/**
	 * Reloaded from the layer at the start of the handlers; set to null when a press finds the
	 * model disabled or a double click ends the edit.
	 */
	AbstractPathEditor shape;
}
