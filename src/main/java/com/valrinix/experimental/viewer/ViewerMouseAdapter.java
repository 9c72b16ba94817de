/*
 * Turns mouse input on an AbstractRulerView into zoom and drag-to-zoom operations on its model. A
 * press records a drag start, dragging updates the drag end and repaints, and a right-button
 * release either calls fromScaled or zooms to the dragged span. The drag state is kept by
 * AbstractRulerView, and every release clears it.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ui.InputEvents;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

class ViewerMouseAdapter extends MouseInputAdapter {
	ViewerMouseAdapter(final AbstractRulerView viewer) {
		this.viewer = viewer;
	}

	public void mouseWheelMoved(MouseWheelEvent e) {
		if (InputEvents.isPlainClick(e)) {
			final JComponent component = (JComponent) e.getSource();
			component.requestFocus();
			// Each wheel notch changes scale by 10 percent: rotation 1 gives 0.9 and -1 gives 1.1.
			final double scaleDiff = (10 - e.getWheelRotation()) / 10d;
			final Point point = e.getPoint();
			final double pivotCrossing = viewer.toCoordinate(point);
			final double pivotValue = viewer.getRulerLength();
			viewer.model.zoom(scaleDiff, (int) pivotCrossing,
					(int) pivotValue);
			e.consume();
		}
	}

	public void mousePressed(MouseEvent e) {
		// A press other than a right click discards any drag and stops, unless debugRecursion lets
		// it fall through.
		if (!InputEvents.isRightClick(e)) {
			clearDrag();
			if (!AbstractRulerView.debugRecursion)
				return;
		}
		if (InputEvents.isPlainClick(e)) {
			AbstractRulerView.setDragStart(viewer, e.getPoint());
			e.consume();
		}
	}

	public void mouseReleased(final MouseEvent e) {
		try {
			if (InputEvents.isRightClick(e)) {
				boolean shouldZoomTo = false;
				final Point startPoint = AbstractRulerView.getDragStart(viewer);
				// With no recorded start, or a release at the start point, the release counts as a
				// click rather than a drag.
				if (startPoint == null) {
					shouldZoomTo = true;
				} else {
					final Point endPoint = e.getPoint();
					shouldZoomTo = startPoint.equals(endPoint);
				}
				if (shouldZoomTo) {
					viewer.model.fromScaled((double) viewer
							.getRulerLength());
				}
				if (!shouldZoomTo || AbstractRulerView.debugRecursion) {
					AbstractRulerView.setDragEnd(viewer, e.getPoint());
					final float dragLength = AbstractRulerView.dragSpanOf(viewer);
					// Drags shorter than 20 are ignored.
					if (dragLength >= 20.0f) {
						final double dividend = viewer.getRulerLength();
						// Ruler length over drag length is the zoom factor; e.g. ruler 400 and
						// drag 100 give 4, so a scale of 8 becomes 2 with its offset at the drag's
						// lower end.
						final double quotient = dividend / dragLength;
						final double scaleDiff = Math.abs(quotient);
						if (scaleDiff != 0.0d) {
							final float orgPos = AbstractRulerView.dragMinOf(viewer);
							final double pivotCrossing = viewer.model
									.fromScaledFloat(orgPos);
							final double viewSize = viewer.model.getScale();
							final double viewSize2 = viewSize / scaleDiff;
							viewer.model.setOffsetAndMax(pivotCrossing,
									viewSize2);
						}
					}
				}
				e.consume();
			}
		} finally {
			// Runs even if zooming throws, so a stale start point never carries into the next
			// gesture.
			clearDrag();
		}
	}

	public void mouseDragged(MouseEvent e) {
		viewer.onMouseEvent(e);
		Point dragStartPoint = AbstractRulerView.getDragStart(viewer);
		// Without a recorded press, a drag only forwards the event.
		if (dragStartPoint == null)
			return;
		AbstractRulerView.setDragEnd(viewer, e.getPoint());
		viewer.repaint();
	}

	public void mouseMoved(final MouseEvent e) {
		viewer.onMouseEvent(e);
	}

	private void clearDrag() {
		AbstractRulerView.setDragStart(viewer, null);
		viewer.repaint();
	}


	final AbstractRulerView viewer;
}
