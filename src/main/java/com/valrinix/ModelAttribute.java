/*
 * Base type for named attributes that produce a ValueWrapper from a SeismicViewerModel. toString
 * returns getName, so attributes show their name wherever they are rendered as text. Subclasses
 * get helpers to reach the owning SeismicProcessor and the model's context, and to create trace or
 * spectrum series.
 */
package com.valrinix;

import com.valrinix.earth.seismic.CellAttribute;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.ValueWrapper;

public abstract class ModelAttribute {
	public abstract String getName();
	public abstract ValueWrapper getValue(SeismicViewerModel model);
	public static boolean enabled;


	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Casts the value of model.mainVar. Any other value type throws ClassCastException.
	 */
	public static SeismicProcessor getOwner(final SeismicViewerModel model) {
		return (SeismicProcessor) model.mainVar.getValue();
	}

	protected WellLogModel getDomain(final SeismicViewerModel model) {
		return model.context;
	}

	/**
	 * The overload is chosen by argument type at compile time. A CellAttribute gives a trace
	 * series, while a Settings object goes to the instance method below and gives a spectrum
	 * series.
	 */
	public static ValueWrapper resolve(final SeismicViewerModel model,
			final CellAttribute resolver) {
		return model.createTraceSeries(resolver);
	}


	protected ValueWrapper resolve(final SeismicViewerModel model,
			final Settings resolver) {
		return model.createSpectrumSeries(resolver);
	}

}
