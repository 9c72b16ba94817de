/*
 * Maps a 3-D integer bounds value to its minZ field as a boxed Integer.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

final class IndexMapper implements F<IntBounds3D, Integer> {
	public Integer f(IntBounds3D intBounds3D) {
		return intBounds3D.minZ;
	}
}
