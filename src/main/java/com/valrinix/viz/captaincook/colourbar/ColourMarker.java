/*
 * Draws one gradient stop as a small outlined triangle, filled with the stop's colour at paint
 * time, so recolouring only needs a repaint. The owning panel, the stop, the pinned and dragging
 * flags and the popup menu are read and set by other classes of the package through static
 * accessors. The dragging flag is cleared on each mouse release over the marker.
 */
package com.valrinix.viz.captaincook.colourbar;

import com.valrinix.util.ui.ColourPoint;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * The handle of one colour stop beside a colour bar: a small arrow filled with the stop's colour. It can be
 * dragged along the bar, recoloured by a double click and removed from its menu; the two end stops are pinned.
 */
class ColourMarker extends JComponent {

	static final int WIDTH = 14;
	static final int HEIGHT = 10;

	/**
	 * Vertices (0,5), (13,0) and (13,9) make a triangle whose tip sits at mid-height on the left
	 * edge. Using WIDTH - 1 and HEIGHT - 1 keeps the outline inside the 14 by 10 bounds. One
	 * instance is shared by all markers.
	 */
	private static final Shape SHAPE = new Polygon(new int[] { 0, WIDTH - 1, WIDTH - 1 },
			new int[] { HEIGHT / 2, 0, HEIGHT - 1 }, 3);

	private final MarkerPanel bar;
	private final ColourPoint stop;
	private final boolean pinned;
	private boolean dragging;
	private JPopupMenu popupMenu;

	ColourMarker(MarkerPanel bar, ColourPoint stop) {
		this.bar = bar;
		this.stop = stop;
		// Worked out once, from the position at construction: a stop at 0.00005 or 0.99995 counts
		// as an end. MarkerPanel.refreshMarkers builds new markers whenever stops are added or
		// removed.
		this.pinned = stop.getPosition() <= 0.0001f || stop.getPosition() >= 0.9999f;
		setSize(WIDTH, HEIGHT);
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
		addMouseMotionListener(new ColourPointDragListener(this, (Placeholder) null));
		addMouseListener(new ColourPointMenuListener(this, (Placeholder) null));
		addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent e) {
				dragging = false;
			}
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(stop.getColour());
		g2.fill(SHAPE);
		// The outline is drawn after the fill so it stays visible. Its shade tells pinned end
		// stops (dark grey) from movable ones (black).
		g2.setColor(pinned ? Color.DARK_GRAY : Color.BLACK);
		g2.draw(SHAPE);
	}

	static Shape getShape() {
		return SHAPE;
	}

	static MarkerPanel getBar(ColourMarker marker) {
		return marker.bar;
	}

	static ColourPoint getStopOf(ColourMarker marker) {
		return marker.stop;
	}

	static boolean isPinned(ColourMarker marker) {
		return marker.pinned;
	}

	static boolean isDragging(ColourMarker marker) {
		return marker.dragging;
	}

	/**
	 * Returns the value it stores, so a caller can set the flag and test it in one expression.
	 */
	static boolean setDragging(ColourMarker marker, boolean dragging) {
		marker.dragging = dragging;
		return dragging;
	}

	static JPopupMenu getPopupMenu(ColourMarker marker) {
		return marker.popupMenu;
	}

	static JPopupMenu setPopupMenu(ColourMarker marker, JPopupMenu menu) {
		marker.popupMenu = menu;
		return menu;
	}
}
