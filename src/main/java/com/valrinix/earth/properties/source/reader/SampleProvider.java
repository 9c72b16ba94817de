package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.DataSource;

/**
 * Provides the specified columns for a given sample query.
 */
public interface SampleProvider {

	/**
	 * Returns a trace for the specified query.
	 * 
	 * @param query
	 *            the calling entity (<em>virtual proxy</em>)
	 * @param ix
	 *            the x-index
	 * @param iy
	 *            the y-index
	 * @return a geological {@link Trace}
	 */
	Trace provide(SampleQuery query, int ix, int iy);

	/**
	 * Returns the samples for the specified data source.
	 * 
	 * @param source
	 *            the data source
	 * @return an {@link Iterable} over property samples
	 */
	Iterable samplesFor(DataSource source);

}
