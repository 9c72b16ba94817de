package com.valrinix.log.ui.curve;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

/**
 * {@link Memento} holding the state of a {@link CrossPlotLineSpec}: the extend
 * flag and the two end points of the line.
 */
public class CrossPlotLineSpecMemento extends Memento {

	boolean extend;
	double x0, y0, x1, y1;

	public CrossPlotLineSpecMemento(final CrossPlotLineSpec spec) throws SerialisationException {
		super(spec);
	}

	@Override
	protected CrossPlotLineSpec buildOriginator() {
		return new CrossPlotLineSpec(extend, x0, y0, x1, y1);
	}

	@Override
	public void refresh() throws SerialisationException {
		extend = ((CrossPlotLineSpec) getOriginator()).extend;
		x0 = ((CrossPlotLineSpec) getOriginator()).x0;
		y0 = ((CrossPlotLineSpec) getOriginator()).y0;
		x1 = ((CrossPlotLineSpec) getOriginator()).x1;
		y1 = ((CrossPlotLineSpec) getOriginator()).y1;
	}
}
