package com.valrinix.viz.captaincook.colourbar;

import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ColourPoint;
import com.valrinix.util.ui.PropertyListener;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The strip beside a colour bar that holds one marker per colour stop of the gradient, placed at the stop's
 * position (0 at the bottom, 1 at the top).
 */
class MarkerPanel extends JPanel implements PropertyListener {

	private final ColourGradient model;

	MarkerPanel(ColourGradient model) {
		// Null layout: each marker is placed with setLocation from its stop position.
		super(null);
		this.model = model;
		setPreferredSize(new Dimension(ColourMarker.WIDTH, 100));
		setOpaque(false);
		model.addListener(this);
		addComponentListener(new ColourBarResizeListener(this, (ConstructorTag) null));
		refreshMarkers();
	}

	ColourGradient getModel() {
		return model;
	}

	/** The stop position (0..1) at a y coordinate of this panel. */
	float yToValue(int y) {
		// The span is at least 1, so a zero-height panel never divides by zero. Height 101 gives
		// span 100: y 0 maps to 1.0 and y 100 to 0.0.
		int span = Math.max(1, getHeight() - 1);
		return (float) (span - y) / span;
	}

	/** The y coordinate of a marker's top for a stop position. */
	int valueToY(float value) {
		int span = Math.max(1, getHeight() - 1);
		// Centres the marker on the stop: position 0.5 at height 101 gives round(50) - 5 = 45.
		return Math.round((1.0f - value) * span) - ColourMarker.HEIGHT / 2;
	}

	/** Recreates the markers from the gradient's stops. */
	void refreshMarkers() {
		removeAll();
		// Iterates a copy of the stops, so the loop does not depend on the model's own list.
		List stops = new ArrayList(model.getStops());
		for (Object o : stops) {
			ColourPoint stop = (ColourPoint) o;
			ColourMarker marker = new ColourMarker(this, stop);
			marker.setLocation(0, valueToY(stop.getPosition()));
			add(marker);
		}
		revalidate();
		repaint();
	}

	@Override
	public void enabledChanged(boolean newValue) {
		// a stop moved or was recoloured: the markers stay, the bar beside them repaints
		if (getParent() != null) {
			getParent().repaint();
		}
		repaint();
	}

	@Override
	public void added(ColourPoint item) {
		// Adding or removing a stop rebuilds every marker, so each pinned flag and position is set
		// afresh.
		refreshMarkers();
	}

	@Override
	public void removed(ColourPoint item) {
		refreshMarkers();
	}
}
