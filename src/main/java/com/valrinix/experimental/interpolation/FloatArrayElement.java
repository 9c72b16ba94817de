/*
 * Function reading one fixed index from float arrays; it gives null for a null array or an index
 * at or past the array's length.
 */
package com.valrinix.experimental.interpolation;

import fj.F;

final class FloatArrayElement implements F<float[], Float> {
	final int index;

	FloatArrayElement (int index) {
		this.index = index;
	}

	public Float elementAt (final float[] rs) {
		return rs != null && index < rs.length ? rs[index] : null;
	}

	@Override
	public Float f (final float[] rs) {
		return elementAt(rs);
	}
}
