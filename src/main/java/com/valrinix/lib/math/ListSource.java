package com.valrinix.lib.math;

public interface ListSource
{
	public Matrix get(int i);

	// The name that SplineEnergy uses.
	default Matrix valueAt(int i) {
		return get(i);
	}
}
