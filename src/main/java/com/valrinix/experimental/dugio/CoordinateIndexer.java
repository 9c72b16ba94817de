package com.valrinix.experimental.dugio;

public abstract interface CoordinateIndexer {
	public abstract int indexAt(float xCoord, float yCoord, int err);

	public abstract void close() throws Exception;

	/** indexAt for coordinates given as doubles, as the export tasks sum it over a chunk. */
	default int distance(double xCoord, double yCoord, int err) {
		return indexAt((float) xCoord, (float) yCoord, err);
	}
}
