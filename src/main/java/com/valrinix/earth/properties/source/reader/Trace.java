package com.valrinix.earth.properties.source.reader;

import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

/**
 * A geological trace.
 */
public class Trace {

	/** The area covered by the samples of this trace. */
	private Area area;

	/** The rows that represent the trace. */
	private Iterable samples;

	/**
	 * Return a polygon that describes this sample set
	 * 
	 * @param extents
	 *            the rectangles to convert to area
	 * @return the sample area
	 */
	private static Area toArea(Rectangle2D[] extents) {
		Area result = new Area();
		for (Rectangle2D r : extents) {
			// pad each rectangle slightly so adjacent ones overlap
			result.add(new Area(new Rectangle2D.Double(r.getMinX() - 1e-05,
					r.getMinY() - 1e-05, r.getWidth() + 2e-05, r
							.getHeight() + 2e-05)));
		}
		return result;
	}

	/**
	 * Constructs a trace from the variable arguments.
	 * 
	 * @param area
	 *            the coverage area
	 * @param samples
	 *            the samples
	 */
	private Trace(Area area, Iterable samples) {
		this.area = area;
		this.samples = samples;
	}

	/**
	 * Constructs a trace from the variable arguments.
	 * 
	 * @param samples
	 *            the samples
	 * @param extents
	 *            the origins of the rows
	 */
	public Trace(Iterable samples, Rectangle2D[] extents) {
		this(toArea(extents), samples);
	}

	/**
	 * Returns the area of this trace.
	 * 
	 * @return the polygon defining the area
	 */
	public Area getArea() {
		return area;
	}

	/**
	 * Returns the samples contained in this trace.
	 * 
	 * @return the samples
	 */
	public Iterable getSamples() {
		return samples;
	}

}
