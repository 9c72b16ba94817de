package com.valrinix.log.ui.curve;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ResultListener;

/**
 * Simple data holder class for a cross-plot line: its two end points and
 * whether the line is extended.
 * 
 * @see CrossPlotLineSpecMemento
 */
public class CrossPlotLineSpec implements MementoProvider, ResultListener {
	public boolean extend;
	public double x0, y0, x1, y1;

	// When set, loops reading it stop after their first element.
	public static boolean loopBreak;

	/**
	 * The default constructor sets the extend flag to false and all
	 * coordinates to Double.NaN, as they are undetermined for the moment.
	 */
	public CrossPlotLineSpec() {
		super();
		this.extend = false;
		this.x0 = Double.NaN;
		this.y0 = Double.NaN;
		this.x1 = Double.NaN;
		this.y1 = Double.NaN;
	}

	/**
	 * The constructor taking in all of the values of a line specification.
	 *
	 * @param extend
	 *           Whether the line is extended.
	 * @param x0
	 *           The start X value.
	 * @param y0
	 *           The start Y value.
	 * @param x1
	 *           The end X value.
	 * @param y1
	 *           The end Y value.
	 */
	public CrossPlotLineSpec(final boolean extend, final double x0, final double y0,
			final double x1, final double y1) {
		this.extend = extend;
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
	}

	public CrossPlotLineSpecMemento toMemento() throws SerialisationException {
		return (CrossPlotLineSpecMemento) Memento.getForInstance(this,
				CrossPlotLineSpecMemento.class);
	}

	@Override
	public void onResult(final GraphSettingsStore resultSource) {
		CrossPlotLineSpecReader reader = new CrossPlotLineSpecReader(this, resultSource);
		reader.readFields();
	}

	@Override
	public void onFailure(final AbstractWriter initialData) {
		CrossPlotLineSpecWriter writer = new CrossPlotLineSpecWriter(this, initialData);
		writer.writeFields();
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}
}
