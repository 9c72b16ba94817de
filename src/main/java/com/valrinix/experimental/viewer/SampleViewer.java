/*
 * Turns a lazily loaded sample view into a renderable sample volume. The loader thunk is
 * registered as a graphic and depends on the seismic state, the product's derived value and any
 * volume holders, so changes to these invalidate it. When a sample is requested, layers that pass
 * a shape filter are copied, in parallel for large inputs. They are then clipped to the position
 * model's depth range and resampled onto one shared value axis when their axes differ or are too
 * long. Locations beyond the requested count are averaged down, and the result is wrapped in a
 * ListSampleSource.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.interpolation.WeightedMeans;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.util.Range2;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.Thunk;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.MathUtil;

import fj.F;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class SampleViewer extends VolumeRenderer {

	/**
	 * Holds the SampleView that createSample reads; the dependencies added in the constructor
	 * decide when it recomputes.
	 */
	private final Thunk loader = new LazyValueLoader(this);

	protected SampleViewer(AbstractModelController dataSource, VolumeProduct product) {
		super(dataSource.getDataSource(), dataSource, product);
		model.addGraphic(loader);
		SeismicKind seismicKind = product.getSeismicMode();
		// The seismic change source is tracked only when a seismic mode is set.
		if(seismicKind != SeismicKind.NONE) {
			loader.addDependencies(model.getStateFor(seismicKind).changeSource);
		}
		loader.addDependencies(product.derived);
		// Only AbstractVolumeProduct exposes primary and secondary volume holders to depend on.
		if(product instanceof AbstractVolumeProduct) {
			loader.addDependencies(((AbstractVolumeProduct)product).primaryVolumeHolder);
			loader.addDependencies(((AbstractVolumeProduct)product).secondaryVolumeHolder);
		}
	}

	@Override
	protected SampleResult createSample() {
		return createResult((SampleView)this.loader.getValue(),
				model.getOverlay(), model.getSidePanel());
	}

	@SuppressWarnings("unchecked")
	private SampleResult createResult(
			SampleView input, PolylinePath path, Transformation transform) {
		// The slice index is later passed to resample as requestedSize, which caps both the
		// value-axis length and the location count.
		if(this.state.sliceIndex.getValue() == null) return SampleResult.EMPTY;
		int curve = (Integer)this.state.sliceIndex.getValue();

		if(input == null || path == null) return SampleResult.EMPTY;

		if(this.viewState.getLines().isEmpty()) return SampleResult.EMPTY;

		SeismicUnit seismicUnit = (SeismicUnit)holders.seismicUnitHolder.getValue();

		SeismicPositionModel positionModel = (SeismicPositionModel)state.positionModel.getValue();

		// With no position model, box, shape and range are all null, so the filter accepts every
		// layer and resample does no depth clipping.
		LocationBox box = positionModel == null ? null : positionModel.transferCurrentLocation(seismicUnit);

		Shape shape = box == null ? null : positionModel.getShape();

		// bounding box used for clipping area
		Range2 range = box == null ? null : new Range2(box.getMinZ(), box.getMaxZ());

		F filter = this.createMapper(path, transform, shape, (Series)input.getSeries());

		FunctionFactories sampleType = this.volume.getSampleType();

		DataVolume series = resample(collectSamples(input, filter), curve,
				seismicUnit, sampleType, range, filter);

		if(series == null) {
			return SampleResult.EMPTY;
		}
		return toSample(series);
	}

	/**
	 * Copies each layer the filter accepts into a new array, leaving rejected entries null. The
	 * worker count is min(4, ceil(size / 100)). For example, 250 layers give 3 workers with
	 * ceil(250 / 3) = 84 each, so the ranges are [0, 84), [84, 168) and [168, 250). At 100 layers
	 * or fewer the copy runs on the calling thread.
	 */
	private static SampleView collectSamples(
			final SampleView samples, final F filter) {
		boolean debug = ViewerFlags.debugEnabled;

		int size = samples.getSeries().size();
		int workers = Math.min(4, (int)Math.ceil(size / 100.0));
		final Grid2D[] data = new Grid2D[size];
		if(workers == 1) {
			fillSamples(samples, filter, data, 0, size);
			if(!debug) return new ObjectArraySample(samples.getSeries(), data);
		}
		int perWorker = MathUtil.divideCeil(size, workers);

		List<SampleFillTask> tasks = new ArrayList<SampleFillTask>(workers);
		for(int i = 0; i < workers; i++) {
			int start = i * perWorker;
			int end = Math.min(start+perWorker, size);
			tasks.add(new SampleFillTask(samples, filter, data, start, end));
			if(debug) break;
		}
		try {
			// invokeAll waits for every task; get surfaces a task's failure, whose cause is
			// rethrown unchecked, while an interrupt is wrapped.
			for(Future<?> task: WorkerThreadPool.EXECUTOR.invokeAll(tasks)) {
				task.get();
				if(debug) break;
			}
		} catch(InterruptedException e) {
			throw new WrappedInterruptedException(e);
		} catch(ExecutionException e) {
			ExceptionHandler.rethrowUnchecked(e.getCause());
		}
		return new ObjectArraySample(samples.getSeries(), data);
	}

	/**
	 * Each caller passes its own index range, so concurrent tasks write disjoint slots of the
	 * shared array. The filter is called with the Integer index and must return a Boolean.
	 */
	static void fillSamples(SampleView samples, final F filter,
			Grid2D[] data, int start, int end) {
		boolean debug = ViewerFlags.debugEnabled;
		for(int i = start; i < end; i++) {
			ThreadInterruptGuard.checkInterrupted();
			if((Boolean)filter.f(i) || debug) {
				Grid2D layer = (Grid2D)samples.getAt(i);
				if(layer != null || debug) {
					data[i] = layer.copy();
				}
			}
			if(debug) break;
		}
	}

	/**
	 * The first pass clips each layer to the range, tracks the longest layer, the overall value
	 * bounds and the first non-null index, and checks whether all layers share one base axis.
	 * count spans from the first to the last non-null layer, gaps included. For example, layers at
	 * 2, 3 and 5 of 8 give index 2 and count 4, so the slice is [2, 6).
	 */
	public static DataVolume resample(SampleView samples, int requestedSize,
			CurveProvider provider, FunctionFactories sampleType, Range2 range, F filter) {
		boolean debug = ViewerFlags.debugEnabled;
		int maxCurves = 0;

		float minValue = Float.POSITIVE_INFINITY;
		float maxValue = Float.NEGATIVE_INFINITY;
		Series location = (Series)samples.getSeries();
		int size = location.size();
		Grid2D[] data = new Grid2D[size];
		int index = 0;
		int count = 0;
		Series<?> valueAxis = null;
		boolean multiAxis = false;
		for(int i = 0; i < size; i++) {
			ThreadInterruptGuard.checkInterrupted();
			Grid2D series = (Grid2D)samples.getAt(i);
			if(series == null) {
				if(debug) break;
				continue;
			}
			if(range != null) {
				series = series.scaleGrid(range.getMinFloat(), range.getMaxFloat());
				if(series == null) {
					if(debug) break;
					continue;
				}
				series = FloatSeries.copyOf(series);
			}
			if(series.size() > maxCurves) {
				maxCurves = series.size();
			}
			if(series.getBase().getFloatMin() < minValue) {
				minValue = series.getBase().getFloatMin();
			}
			if(series.getBase().getFloatMax() > maxValue) {
				maxValue = series.getBase().getFloatMax();
			}
			data[i] = series;
			if(count == 0) {
				index = i;
				if(series.getBase() instanceof Series) {
					valueAxis = (Series<?>)series.getBase();
					if(debug) multiAxis = true;
				} else {
					multiAxis = true;
				}
			} else if(!multiAxis) {
				multiAxis = !valueAxis.equals(series.getBase());
			}
			count = i-index+1;
			if(debug) break;
		}
		// Returns null when no layer survived or every surviving layer is empty.
		if(count == 0 || maxCurves == 0) return null;
		if(count < size) {
			location = location.slice(index, count);
			data = Arrays.copyOfRange(data, index, index+count);
			size = count;
		}
		if(range != null) {
			// Narrows the value bounds to the clip range, so the shared axis never extends past
			// it.
			minValue = Math.max(minValue, range.getMinFloat());
			maxValue = Math.min(maxValue, range.getMaxFloat());
		}
		// A layer longer than requested forces resampling onto a shorter shared axis.
		if(maxCurves > requestedSize) {
			maxCurves = requestedSize;
			multiAxis = true;
		}
		if(multiAxis) {
			// Builds a common axis of maxCurves points from minValue to maxValue and resamples
			// each layer onto it, using the same worker split as collectSamples.
			Axis2 axis = Axis2.ofCount(provider, minValue,
					maxValue, maxCurves);
			int workers = Math.min(4, (int)Math.ceil(size / 100.0));
			if(workers == 1) {
				for(int i = 0; i < size; i++) {
					ThreadInterruptGuard.checkInterrupted();
					if(data[i] != null || debug) {
						data[i] = ArrayOperations.resampleGrid(
								data[i], sampleType, axis).copy();
					}
					if(debug) break;
				}
			}
			if(workers != 1 || debug) {
				List<SliceTask> tasks = new ArrayList<SliceTask>(workers);

				int perWorker = MathUtil.divideCeil(size, workers);
				for(int i = 0; i < workers; i++) {
					int start = i * perWorker;
					int end = Math.min(start+perWorker, size);
					tasks.add(new SliceTask(start, end, data, sampleType, axis));
					if(debug) break;
				}
				try {
					for(Future<?> task: WorkerThreadPool.EXECUTOR.invokeAll(tasks)) {
						task.get();
						if(debug) break;
					}
				} catch(InterruptedException e) {
					throw new WrappedInterruptedException(e);
				} catch(ExecutionException e) {
					ExceptionHandler.rethrowUnchecked(e.getCause());
				}
			}
			// After resampling, every layer uses the shared axis, so it becomes the value axis of
			// the result.
			valueAxis = axis;
		}
		SampleView result = new ObjectArraySample(location, data);
		// Too many locations are averaged onto requestedSize evenly counted positions; for
		// example, 1000 locations with a request of 200 yield 200, weighted along the value axis.
		if(location.size() > requestedSize) {
			location = Axis2.ofCount(location.getCurveProvider(),
					location.getMin(), location.getMax(), requestedSize);
			result = ArrayOperations.resampleSamples(result, location, sampleType,
					WeightedMeans.createEstimator(valueAxis, CurveProvider.DEFAULT));
		}
		return createSeries(result, location, valueAxis);
	}

	/**
	 * Without a shape every layer passes. Otherwise delta is the average spacing of the series
	 * once mapped back through the inverse projection: for example, ends at 0 and 500 with 50
	 * entries give 10. A NaN spacing falls back to 100.
	 */
	protected F createMapper(PolylinePath path,
			Transformation projection, Shape shape,
			Series series) {
		if(shape == null) return new AlwaysTrueFunction(this);

		Transformation reverse = projection.inverse();

		double delta = Math.abs(reverse.apply(series.getFirst())-
				reverse.apply(series.getLast())) / series.size();
		if(Double.isNaN(delta)) {
			delta = 100;
		}
		return new ShapeFilter(this, series, reverse, path, delta, shape);
	}

	private static DataVolume createSeries(SampleView resample,
			Series<?> location, Series<?> valueAxis) {
		return new ListSampleSource(location, valueAxis,
				CurveProvider.DEFAULT, resample);
	}
}
