package com.valrinix.earth.properties.source.reader;

public interface GridSource {
	/**
	 * @param geometry a simplex used to determine a grid.
	 * @return a grid of that simplex
	 */
	double[][] sample(Simplex geometry);

	/**
	 * @param geometry some simplex.
	 * @return the simplex normalised for this grid source.
	 */
	Simplex normalize(Simplex geometry);

	/**
	 *
	 * @param simp some simplex
	 * @return whether this simplex is contained within this grid source.
	 */
	boolean covers(Simplex simp);
}
