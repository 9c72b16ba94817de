/*
 * Shows one ArrowLabel per ColorStop of a GradientPalette in a vertical bar, and listens to the
 * palette's stops so labels are added, removed or rebuilt as the stop list changes. Values run
 * from 0 at the bottom to 1 at the top, or the reverse when inverted. valueToPixel and
 * pixelToValue convert between those values and y pixels against the current panel height.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;

import com.valrinix.util.ValueListener;

public class BarPanel extends JPanel implements ValueListener {
	private final GradientPalette model;
	private boolean inverted = false;
	/**
	 * Holds the ArrowLabel children added through addItem, so updateItems and removeEntry can walk
	 * the labels without scanning every Swing child.
	 */
	private List items = new ArrayList();

	BarPanel(GradientPalette model) {
		this.model = model;
		this.model.stops.addListener(this);
		// With a null layout, children keep whatever bounds are set on them, and no layout manager
		// moves them.
		setLayout(null);
		int initialSize = 25;
		setSize(initialSize, initialSize);
		setPreferredSize(new Dimension(initialSize, initialSize));
		setBackground(Color.LIGHT_GRAY);
		addComponentListener(new ComponentResizeAdapter(this, null));
		rebuildItems();
	}

	private boolean isInverted() {
		return inverted;
	}

	/**
	 * Labels are repositioned only when the flag really changes, since flipping changes every
	 * value-to-pixel mapping.
	 */
	public void setInverted(boolean value) {
		if (inverted != value) {
			inverted = value;
			updateItems();
		}
	}

	private void rebuildItems() {
		boolean nested = false;
		clearItems();
		List stopList = model.stops.getStops();
		for (Object stopObject : stopList) {
			addItem(new ArrowLabel(this, (ColorStop) stopObject));
			if (nested) break;
		}
	}

	void updateItems() {
		boolean nested = false;
		Iterator iterator = items.iterator();
		do {
			if (!iterator.hasNext())
				break;
			ArrowLabel label = (ArrowLabel) iterator.next();
			label.reposition();
			if (nested)
				break;
		} while (true);
	}

	void addItem(ArrowLabel label) {
		items.add(label);
		add(label);
	}

	void removeItem(ArrowLabel label) {
		items.remove(label);
		remove(label);
	}

	/**
	 * Example: height 200 and value 0.25, not inverted, gives 200 - round(50) = 150, a quarter of
	 * the way up from the bottom; inverted, it gives 200 - 150 = 50.
	 */
	int valueToPixel(float value) {
		int extent = getHeight();
		float scale = value;
		if (isInverted())
			scale = 1.0F - value;
		return extent - Math.round(extent * scale);
	}

	/**
	 * Inverse of valueToPixel up to rounding: height 200 and pixel 150 give (200 - 150) / 200 =
	 * 0.25.
	 */
	float pixelToValue(int pixels) {
		float total = getHeight();
		float value = (total - pixels) / total;
		if (isInverted())
			value = 1.0F - value;
		return value;
	}

	/**
	 * Going inactive rebuilds the labels from the current stops; going active only repaints.
	 */
	public void setActive(boolean active) {
		if (!active)
			rebuildItems();
		repaint();
	}

	private void clearItems() {
		removeAll();
		items.clear();
	}

	GradientPalette getModel() {
		return model;
	}

	/**
	 * Any bulk change rebuilds every label, whatever lists are passed.
	 */
	@Override
	public void updateLists(List oldList, List newList) {
		rebuildItems();
		repaint();
	}

	public void addEntry(ColorStop entry) {
		addItem(new ArrowLabel(this, entry));
		repaint();
	}

	public void removeEntry(ColorStop entry) {
		boolean nested = false;
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			ArrowLabel item = (ArrowLabel) iterator.next();
			// Matches by identity, and only the first label wrapping this exact stop object is
			// removed.
			if (item.getItem() == entry) {
				removeItem(item);
				repaint();
				break;
			}
			if (nested)
				break;
		}
	}

	@Override
	public void removeValue(Object target) {
		removeEntry((ColorStop) target);
	}

	/**
	 * Always adds a new label rather than moving an existing one, so a stop reported twice gets
	 * two labels.
	 */
	@Override
	public void updateValue(Object target) {
		addEntry((ColorStop) target);
	}

}
