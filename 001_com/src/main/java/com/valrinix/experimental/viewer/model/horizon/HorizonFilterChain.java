package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.Grid3Double;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;

import fj.F;

/**
 * One run of horizon processing: the new picks (source), their weights (target), the axis that maps their
 * grid to the world, and the weight a pick needs to be taken (thresholded). The processed volume (options,
 * also the value of resultProperty) holds a pick where its weight reaches the threshold; elsewhere, unless the
 * run resets the horizon, the horizon's current sample where both grids share one coordinate system.
 */
final class HorizonFilterChain {
	final SparseGrid source;
	final SparseGrid target;
	final AxisSpec sampleFunction;
	final ValueWrapper thresholded;
	final SampledVolume options;
	final ObservableValue resultProperty = new ObservableValue();

	HorizonFilterChain(
		final SparseGrid source, final SparseGrid target, final AxisSpec axis, final ValueSource threshold,
		final SparseGrid current, final AxisSpec coordinates, final boolean reset
	) {
		this.source = source;
		this.target = target;
		this.sampleFunction = axis;
		this.thresholded = threshold instanceof ValueWrapper ? (ValueWrapper) threshold : ValueWrapper.ofValue(threshold.getValue());
		final SparseGrid fill =
			reset || current == null || coordinates == null || !coordinates.equals(axis) ||
			current.getLayerAxis().size() != source.getLayerAxis().size() ||
			current.getRowAxis().size() != source.getRowAxis().size() ||
			current.getColumnAxis().size() != source.getColumnAxis().size() ? null : current;
		options = new FilteredVolume(this, fill);
		resultProperty.setValueNotify(options);
	}

	/** The processed volume of a chain. */
	static F volumeFunction() {
		return new F() {
			@Override
			public Object f(final Object chain) {
				return chain == null ? null : ((HorizonFilterChain) chain).options;
			}
		};
	}

	/** X, Y and Z of the volume are the columns, rows and layers of the grids. */
	static final class FilteredVolume extends Grid3Double {
		final HorizonFilterChain chain;
		final SparseGrid fill;

		FilteredVolume(final HorizonFilterChain chain, final SparseGrid fill) {
			super(chain.source.getColumnAxis(), chain.source.getRowAxis(), chain.source.getLayerAxis(), chain.source.getRange());
			this.chain = chain;
			this.fill = fill;
		}

		@Override
		public float floatValueAt(final int x, final int y, final int z) {
			final Object limit = chain.thresholded.getValue();
			final float weight = chain.target.valueAt(z, y, x);
			if(weight >= (limit == null ? 0.0F : ((Number) limit).floatValue())) {
				final float value = chain.source.valueAt(z, y, x);
				if(!Float.isNaN(value)) return value;
			}
			return fill == null ? Float.NaN : fill.valueAt(z, y, x);
		}
	}
}
