package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.sample.AbstractGrid2;
import com.valrinix.experimental.sample.ObjectIndexedSample;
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
	/** The horizon's data the run started from (what copies without the processing take). */
	final ObservableValue sourceHolder = new ObservableValue();

	HorizonFilterChain(
		final SparseGrid source, final SparseGrid target, final AxisSpec axis, final ValueSource threshold,
		final SparseGrid current, final AxisSpec coordinates, final boolean reset
	) {
		this.source = source;
		this.target = target;
		this.sampleFunction = axis;
		// A ValueWrapper is kept live, so later threshold changes apply to reads. Any other source
		// is read once, here.
		this.thresholded = threshold instanceof ValueWrapper ? (ValueWrapper) threshold : ValueWrapper.ofValue(threshold.getValue());
		// The fill is used only when there is no reset, a current grid and coordinates exist, the
		// coordinates equal the axis, and all three axis sizes match. For example, a 10×200×300
		// current grid against a 10×200×301 source gets no fill. Without a fill, cells that miss
		// the threshold read NaN.
		final SparseGrid fill =
			reset || current == null || coordinates == null || !coordinates.equals(axis) ||
			current.getLayerAxis().size() != source.getLayerAxis().size() ||
			current.getRowAxis().size() != source.getRowAxis().size() ||
			current.getColumnAxis().size() != source.getColumnAxis().size() ? null : current;
		options = new FilteredVolume(this, fill);
		// The result is published before sourceHolder is set, and each set notifies its listeners.
		resultProperty.setValueNotify(options);
		sourceHolder.setValueNotify(current);
	}

	/** The volume's layers as a function of the layer coordinate (its first axis): at z, the layer there, each cell's value as
	 * the interpolator estimates it (filling the grid's gaps), read linearly between cells; outside the layers, none. */
	static com.valrinix.experimental.interpolation.NullableRealFunction interpolateSample(
		final com.valrinix.experimental.horizon.processes.Interpolator interpolator, final SampledVolume source
	) {
		final com.valrinix.experimental.sample.Series layers = source.getAxisX();
		return new com.valrinix.experimental.interpolation.ScalarFunction(layers.getUnit()) {
			@Override
			public Object value(final float z) {
				final int i = layers.indexIfInsideFloat(z);
				// A z outside the layers gives null rather than the nearest layer.
				if(i < 0) return null;
				// A new sizeY × sizeZ array is built on every call; nothing is cached between
				// calls.
				final float[][] values = new float[source.sizeY()][source.sizeZ()];
				for(int j = 0; j < values.length; j++)
					for(int k = 0; k < values[j].length; k++)
						values[j][k] = interpolator.estimate(j, k, source.valueAt(i, j, k));
				return com.valrinix.experimental.interpolation.FunctionKind.LINEAR.apply(
					new com.valrinix.experimental.sample.ArraySample2D(source.getAxisY(), source.getAxisZ(), layers.getUnit(), values));
			}
		};
	}

	/** The processed volume of a chain. */
	static F volumeFunction() {
		return new F() {
			@Override
			public Object f(final Object chain) {
				// A null chain gives null.
				return chain == null ? null : ((HorizonFilterChain) chain).options;
			}
		};
	}

	/**
	 * The processed volume over the layers, rows and columns of the grids (the order a horizon volume is
	 * indexed in); its planes are read through on request.
	 */
	static final class FilteredVolume extends ObjectIndexedSample {
		final HorizonFilterChain chain;
		final SparseGrid fill;

		FilteredVolume(final HorizonFilterChain chain, final SparseGrid fill) {
			super(chain.source.getLayerAxis(), chain.source.getRowAxis(), chain.source.getColumnAxis(), chain.source.getRange());
			this.chain = chain;
			this.fill = fill;
		}

		@Override
		public float valueAt(final int i, final int j, final int k) {
			// The threshold is read for every cell, so a change applies at once. A null threshold
			// counts as 0.
			final Object limit = chain.thresholded.getValue();
			final float weight = chain.target.valueAt(i, j, k);
			// A weight equal to the limit passes; for example, with a limit of 0.5, a weight of
			// 0.5 takes the pick. A NaN weight never passes, because comparisons with NaN are
			// false.
			if(weight >= (limit == null ? 0.0F : ((Number) limit).floatValue())) {
				final float value = chain.source.valueAt(i, j, k);
				// A NaN pick that passes still falls through to the fill.
				if(!Float.isNaN(value)) return value;
			}
			return fill == null ? Float.NaN : fill.valueAt(i, j, k);
		}

		@Override
		public double valueAtDouble(final int i, final int j, final int k) {
			// The float result is widened, so only float precision is carried.
			return valueAt(i, j, k);
		}

		/** Plane i: the processed values of layer i. */
		@Override
		public Object valueAt(final int i) {
			// A live view, not a copy: each read goes through valueAt, so threshold changes show
			// in planes already handed out.
			return new AbstractGrid2(rowAxis, columnAxis, valueRange) {
				@Override
				public float getFloat(final int j, final int k) {
					return FilteredVolume.this.valueAt(i, j, k);
				}

				@Override
				public double getDouble(final int j, final int k) {
					return getFloat(j, k);
				}
			};
		}
	}
}
