package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicKind;
import fj.F;

/**
 * Maps an interpolated grid to its default seismic surface kind.
 *
 */
class SurfaceMapper implements F {
	/** Back-reference to the owning element. */
	final AbstractStrokedElement source;

	/**
	 * Creates a mapper for the given element.
	 *
	 * @param source owning ``AbstractStrokedElement`` instance
	 */
	SurfaceMapper(final AbstractStrokedElement source) {
		this.source = source;
	}

	/**
	 * Returns the default seismic surface kind for the input interpolated grid.
	 *
	 * @param grid input ``InterpolatedGrid``
	 * @return default ``SeismicKind`` from the grid
	 */
	public SeismicKind surfaceOf(final InterpolatedGrid grid) {
		// Reads only the grid's kind, so a mapper gives the same result whichever element owns it.
		return grid.getDefaultType();
	}

	/**
	 * Adapter for the untyped function interface; a non-grid argument fails with
	 * ClassCastException.
	 */
	@Override
	public Object f(final Object o) {
		return surfaceOf((InterpolatedGrid) o);
	}

}
