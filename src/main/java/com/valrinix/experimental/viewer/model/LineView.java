package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** One of the seismic viewer model's views of the selected line (SelectionChangeListener2): what it shows, none once cleared. */
public class LineView {
	public final ObservableValue shown = new ObservableValue();

	public void show(final Object item) { shown.setValue(item); }

	/**
	 * Null means nothing is shown. Both clear and clearLayer end here.
	 */
	public void clear() { shown.setValue(null); }

	/** clear, as the layer (primary) view names it. */
	public void clearLayer() { clear(); }
}
