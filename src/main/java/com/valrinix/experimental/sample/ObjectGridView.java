/*
 * A grid whose cell objects are read straight from source.valueAt with the same indices.
 */
package com.valrinix.experimental.sample;

final class ObjectGridView extends PairGrid {
		final SeriesSource source;
		ObjectGridView(SeriesSource x, SeriesSource source) {
			super(x);
			this.source = source;
		}
		
		@Override
		protected Object valueAt3(int x, int y) {
			return source.valueAt(x, y);
		}
	}
