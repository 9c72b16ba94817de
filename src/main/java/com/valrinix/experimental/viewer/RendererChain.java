package com.valrinix.experimental.viewer;

import com.valrinix.util.Observable2;
import com.valrinix.viz.AbstractBoundsNotifier;

/**
 * Paints several raster painters into one tile, as a subclass orders them: passes their repaint
 * rectangles on to its own listeners, and lets a paint pass stop between two of them.
 */
abstract class RendererChain extends AbstractBoundsNotifier implements RasterPainter {

	protected final RasterPainter[] painters;

	/**
	 * The array is kept, not copied. Painters are registered only here, so changing the array
	 * later registers nothing.
	 */
	RendererChain(RasterPainter[] painters) {
		this.painters = painters;
		// Registering on every painter means a repaint region from any of them reaches this
		// chain's listeners.
		for (RasterPainter painter : painters) {
			painter.addNode(boundsListener);
		}
	}

	/** Repaints when one of the given properties changes. */
	public void watchProperties(Observable2[] properties) {
		attachSources(properties);
	}

	/** Stops the paint pass before the next painter if its thread was interrupted. */
	protected void nextLayer() {
		checkInterrupted();
	}
}
