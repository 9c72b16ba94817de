package com.valrinix.experimental;

import com.valrinix.experimental.sample.Series;

import java.util.Iterator;

/** The (x, y) points of the grid spanned by two series, as GridInterpolator walks them. */
final class ObservableTableModel implements Iterable {
	final GridInterpolator owner;
	private final Series xValues;
	private final Series yValues;

	ObservableTableModel(GridInterpolator owner, Series xValues, Series yValues, GridValueSampler ignored) {
		this.owner = owner;
		this.xValues = xValues;
		this.yValues = yValues;
	}

	@Override
	public Iterator iterator() {
		return new GridPointIterator(owner, xValues, yValues, null);
	}
}
