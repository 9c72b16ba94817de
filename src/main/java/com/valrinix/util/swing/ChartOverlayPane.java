package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLayeredPane;

/**
 * Shows a base component with overlay items over it: the base fills the pane, each item covers the left part of
 * it, as wide as the overlay width (the whole width when that is not positive).
 */
public class ChartOverlayPane extends JLayeredPane {

	private final Component base;
	private final int overlayWidth;

	public ChartOverlayPane(Component base, int overlayWidth) {
		this.base = base;
		this.overlayWidth = overlayWidth;
		// The base goes in DEFAULT_LAYER and items in PALETTE_LAYER, the higher layer, so items
		// are painted over the base.
		add(base, DEFAULT_LAYER);
	}

	/** Lays an item over the base. */
	public void addItem(Component item) {
		add(item, PALETTE_LAYER);
		revalidate();
		repaint();
	}

	public void removeItem(Component item) {
		remove(item);
		revalidate();
		repaint();
	}

	@Override
	public void doLayout() {
		int width = getWidth();
		int height = getHeight();
		for (Component c : getComponents()) {
			if (c == base)
				c.setBounds(0, 0, width, height);
			else
				c.setBounds(0, 0, overlayWidth > 0 ? Math.min(overlayWidth, width) : width, height);
		}
	}

	@Override
	public Dimension getPreferredSize() {
		// The preferred size follows the base unless it was set explicitly. The minimum size
		// always follows the base.
		return isPreferredSizeSet() ? super.getPreferredSize() : base.getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		return base.getMinimumSize();
	}
}
