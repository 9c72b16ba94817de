package com.valrinix.viz;

import com.valrinix.util.ValueWrapper;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse adapter of the chart and viewer tools. It remembers where a button went down (the anchor), so that a
 * release or click can tell a click (still near the anchor) from the end of a drag.
 */
public class HitTestMouseAdapter extends MouseAdapter {

	/** A debugging switch read by the painters of this package. */
	public static boolean enabled = false;

	/** How far, in pixels, the pointer may move from the anchor and still count as a click. */
	public static final int ANCHOR_TOLERANCE = 3;

	protected Point pressPoint;

	@Override
	public void mousePressed(MouseEvent e) {
		// Each press replaces the anchor; a release does not clear it.
		pressPoint = e.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// the anchor stays where the button went down
	}

	/** Whether the event lies within {@link #ANCHOR_TOLERANCE} pixels of where the button went down. */
	public boolean isNearAnchor(MouseEvent e) {
		// Before any press has been seen, every event counts as near.
		if (pressPoint == null) {
			return true;
		}
		// The tolerance forms a square, not a circle: a move of (3, 3) still counts as near, and
		// (4, 0) does not.
		return Math.abs(e.getX() - pressPoint.x) <= ANCHOR_TOLERANCE && Math.abs(e.getY() - pressPoint.y) <= ANCHOR_TOLERANCE;
	}

	public boolean isFarFromAnchor(MouseEvent e) {
		return !isNearAnchor(e);
	}

	/** The value a tool works on; tools that have one override this. */
	public ValueWrapper createTolerance() {
		return null;
	}
}
