/*
 * Rebuilds inline-crossline horizon patches one depth layer at a time on a background task,
 * filling gaps and smoothing each layer, and publishes running state and percentage progress as
 * observable values. getName must run first: it collects the patches from the view model's list,
 * or from the single source horizon, and returns a message when none fit or null when they do.
 * start then submits a DepthImagingRunnable, wrapped in a FutureTask, on the first patch's
 * executor. process walks the patches, reads each one's axes into shared fields, computes every
 * layer with computeLayer and applies the result as a new volume. update cancels a run in
 * progress.
 */
package com.valrinix.experimental.viewer.model.horizon;

import com.valrinix.experimental.horizon.processes.DiscontinuityFilter;
import com.valrinix.experimental.horizon.processes.Interpolator;
import com.valrinix.experimental.horizon.processes.LocalPlaneInterpolator;
import com.valrinix.experimental.horizon.processes.NaturalNeighbourInterpolator;
import com.valrinix.experimental.horizon.processes.RegularHorizonPatchFilter;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.ArraySample2D;
import com.valrinix.experimental.sample.ArrayVolume;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModel4;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ThreadInterruptGuard;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Graph2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

public class DepthImagingProcessor implements HorizonProcessor {

	private final SeismicViewerModel viewer;

	/**
	 * Horizon used when no view model is set; attach also names copies after it and copies its
	 * data source.
	 */
	public final ValueWrapper source;

	/**
	 * When it holds a ViewerModel4, getName takes the patches from its view list instead of from
	 * source.
	 */
	public final ObservableValue viewModelProperty = new ObservableValue(strings[5]);

	/**
	 * Distance limit handed to NaturalNeighbourInterpolator when gaps are filled.
	 */
	public final ObservableValue maxDistanceProperty = ObservableValue.of(strings[7], 200f);

	/**
	 * Tolerance handed to both DiscontinuityFilter passes in computeLayer.
	 */
	public final ObservableValue toleranceProperty = ObservableValue.of(strings[10], 0.3f);

	/**
	 * Read into inlineOffset at the start of process and passed to LocalPlaneInterpolator.
	 */
	public final ObservableValue inlineWindowProperty = ObservableValue.of(strings[4], 3);

	/**
	 * Read into crosslineOffset at the start of process and passed to LocalPlaneInterpolator.
	 */
	public final ObservableValue crosslineWindowProperty = ObservableValue.of(strings[6], 3);

	/**
	 * Minimum patch size given to RegularHorizonPatchFilter.
	 */
	public final ObservableValue minPatchSizeProperty = ObservableValue.of(strings[11], 10);

	/**
	 * Starts false; isRunning unboxes it, so it must hold a Boolean.
	 */
	public final ObservableValue runningProperty = ObservableValue.of(strings[8], false);

	/**
	 * Processing progress, from {@code 0} with no work done to {@code 100}
	 * when all patches are processed.
	 */
	public final ObservableValue progress = ObservableValue.of(strings[9], 0);

	/**
	 * The run in flight; submit ignores new requests while it is not done.
	 */
	private FutureTask task;

	/**
	 * Filled by getName; each entry is an InlineCrosslineHorizonModel.
	 */
	private final List patches = new ArrayList();

	private InlineCrosslineHorizonModel currentPatch;

	/**
	 * Per-patch state set by process(patch) and read by computeLayer and resolveValue; it is valid
	 * only while one patch is being processed.
	 */
	protected SampledVolume sourceVolume;

	protected Series depthSeries;

	protected Series inlineSeries;

	protected Series crosslineSeries;

	protected CurveProvider domain;

	/**
	 * Axis sizes of the current patch: the output is depthCount layers, each rowCount by colCount.
	 */
	protected int depthCount;

	protected int rowCount;

	protected int colCount;

	/**
	 * Copied from the window properties once per run, so every patch in the run uses the same
	 * window.
	 */
	private int inlineOffset;

	private int crosslineOffset;

	/**
	 * Rebuilt for each layer in computeLayer; resolveValue depends on it being set.
	 */
	private Interpolator interpolator;

	private Graph2[] graphs = new Graph2[0];

	private AxisSpec axisSpec;

	/**
	 * The raw layer, kept so the first discontinuity pass can tell which cells were gaps.
	 */
	private DataVolume layerVolume;

	/**
	 * Output of the latest step in computeLayer, read by the next step.
	 */
	private DataVolume filteredVolume;

	public DepthImagingProcessor(SeismicViewerModel viewer, ValueWrapper source) {
		this.viewer = viewer;
		this.source = source;
	}

	/**
	 * With a source horizon, the copy gets the source's name plus a suffix and the source's data
	 * source; without one it keeps its name. In both cases it is marked modified and stored among
	 * the model's horizons.
	 */
	public void attach(SeismicViewerModel model, Horizon item) {
		Horizon value = (Horizon) source.getValue();
		if (value != null) {
			item.setName(value.getName() + strings[0]);
			item.getDataSource().copyFrom(value.getDataSource());
		}
		item.setModified(true);
		ModelUtils.updateItem(item, model.getHorizons());
	}

	@Override
	public HorizonOperation getType() {
		return HorizonOperation.DEPTH_IMAGING;
	}

	@Override
	public void start() {
		// Uses the executor of the first patch, so getName must have found at least one patch; an
		// empty list throws IndexOutOfBoundsException.
		submit(((InlineCrosslineHorizonModel) patches.get(0)).getExecutor());
	}

	@Override
	public void stop() {
		boolean debug = Horizon.debugFlag;
		for (Object p : patches) {
			((InlineCrosslineHorizonModel) p).clearProcessor();
			if (debug) break;
		}
	}

	@Override
	public void attach(SeismicViewerModel model) {
		boolean debug = Horizon.debugFlag;
		for (Object p : patches) {
			((InlineCrosslineHorizonModel) p).refreshAll();
			if (debug) break;
		}
	}

	@SuppressWarnings("unchecked")
	private void submit(ExecutorService executor) {
		// A second start while the task runs does nothing; once the task is done, a new one
		// replaces it.
		if (task != null && !task.isDone()) return;
		DepthImagingRunnable processor = new DepthImagingRunnable(this);
		task = new FutureTask(processor, null);
		executor.execute(task);
	}

	protected void process() {
		boolean debug = Horizon.debugFlag;
		inlineOffset = (int) inlineWindowProperty.getValue();
		crosslineOffset = (int) crosslineWindowProperty.getValue();
		int count = 0;
		for (Object p : patches) {
			process((InlineCrosslineHorizonModel) p);
			// Progress after each patch, multiplied before the integer division so it doesn't
			// round to 0; with 3 patches it goes 33, 66, 100.
			progress.setValueNotify(100 * ++count / patches.size());
			if (debug) break;
		}
	}

	protected void process(InlineCrosslineHorizonModel patch) {
		boolean debug = Horizon.debugFlag;
		// Loads the patch's volume and axes into the shared fields that computeLayer reads.
		sourceVolume = patch.getCurrentModel();
		depthSeries = sourceVolume.getSampleAxis();
		inlineSeries = sourceVolume.getInlineAxis();
		crosslineSeries = sourceVolume.getCrosslineAxis();
		domain = sourceVolume.getDomain();
		depthCount = depthSeries.size();
		rowCount = inlineSeries.size();
		colCount = crosslineSeries.size();
		// Cleared so that no interpolator from the previous patch is reused.
		interpolator = null;
		axisSpec = patch.getCoordinateSystem();
		// One slot per depth; a slot stays null where computeLayer finds no layer.
		float[][][] data = new float[depthCount][][];
		// Marks the patch as being processed by this processor while its layers are computed.
		patch.setProcessor(this);
		try {
			for (int i = 0; i < depthCount; ++i) {
				data[i] = computeLayer(i);
				if (debug) break;
			}
		} catch (InterruptedException e) {
			// An interrupt drops the partial data without applying it, and the finally still
			// releases the patch; the loop in process then moves on to the next patch.
			return;
		} finally {
			patch.setProcessor((HorizonProcessor) null);
		}
		// Re-registers the processor only while the finished volume, built over sourceVolume's
		// axes, replaces the patch's model.
		patch.setProcessor(this);
		patch.applyModel(new ArrayVolume(sourceVolume, data), false);
	}

	protected float[][] computeLayer(int depthIndex) throws InterruptedException {
		boolean debug = Horizon.debugFlag;
		// A missing layer gives null for this depth and skips all filtering.
		layerVolume = sourceVolume.getLayer(depthIndex);
		if (layerVolume == null) return null;
		// Step 1: measured samples are kept and NaN gaps are estimated by natural-neighbour
		// interpolation over this layer.
		interpolator = new NaturalNeighbourInterpolator(
				layerVolume, inlineSeries, crosslineSeries, axisSpec, (float) maxDistanceProperty.getValue(), false, graphs);
		float[][] data = new float[rowCount][colCount];
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				float u = layerVolume.sampleAt(i, j);
				data[i][j] = resolveValue(depthIndex, i, j, u);
				if (debug) break;
			}
			// Checked once per row, so cancel(true) from update(), which interrupts the worker
			// thread, can stop the layer between rows.
			ThreadInterruptGuard.checkInterrupted();
			if (debug) break;
		}
		// Wraps the grid as a 2-D sample on the patch's axes so that the next filter can read it.
		filteredVolume = ArraySample2D.create(
				inlineSeries, crosslineSeries, domain, data);
		// Step 2: the discontinuity filter changes only cells that were NaN in the raw layer; a
		// gap filled with 5.2 is filtered, while a measured 4.8 is kept as it is.
		DiscontinuityFilter dcf = new DiscontinuityFilter(filteredVolume, axisSpec, (float) toleranceProperty.getValue());
		data = new float[rowCount][colCount];
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				float u = layerVolume.sampleAt(i, j);
				float v = filteredVolume.sampleAt(i, j);
				data[i][j] = Float.isNaN(u) ? dcf.filter(i, j, v) : v;
				if (debug) break;
			}
			ThreadInterruptGuard.checkInterrupted();
			if (debug) break;
		}
		filteredVolume = ArraySample2D.create(
				inlineSeries, crosslineSeries, domain, data);
		// Step 3: a second discontinuity pass over every cell, built on the output of step 2.
		dcf = new DiscontinuityFilter(filteredVolume, axisSpec, (float) toleranceProperty.getValue());
		data = new float[rowCount][colCount];
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				float u = filteredVolume.sampleAt(i, j);
				data[i][j] = dcf.filter(i, j, u);
				if (debug) break;
			}
			ThreadInterruptGuard.checkInterrupted();
			if (debug) break;
		}
		filteredVolume = ArraySample2D.create(
				inlineSeries, crosslineSeries, domain, data);
		// Step 4: the patch filter, applied with the minimum patch size.
		RegularHorizonPatchFilter phf = new RegularHorizonPatchFilter(
				filteredVolume, (int) minPatchSizeProperty.getValue());
		filteredVolume = phf.process();
		// Step 5: a local-plane estimate over the inline and crossline window gives the final
		// values for this depth.
		LocalPlaneInterpolator lpi = new LocalPlaneInterpolator(
				filteredVolume, inlineSeries, crosslineSeries, axisSpec, inlineOffset, crosslineOffset, graphs);
		data = new float[rowCount][colCount];
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				float u = filteredVolume.sampleAt(i, j);
				data[i][j] = lpi.estimate(i, j, u);
				if (debug) break;
			}
			ThreadInterruptGuard.checkInterrupted();
			if (debug) break;
		}
		return data;
	}

	protected float resolveValue(int depthIndex, int rowIndex, int colIndex, float u) {
		// Measured samples pass through; only NaN cells go to the interpolator that computeLayer
		// built for this layer.
		if (!Float.isNaN(u)) return u;
		return interpolator.estimate(rowIndex, colIndex, u);
	}

	@Override
	public void update() {
		// cancel(true) interrupts the worker thread, and the per-row interrupt checks in
		// computeLayer let the layer loop end early.
		if (task != null && !task.isDone()) {
			task.cancel(true);
		}
	}

	@Override
	public ValueWrapper getInput() {
		return runningProperty;
	}

	public boolean isRunning() {
		return (boolean) runningProperty.getValue();
	}

	@Override
	public ValueWrapper getOutput() {
		return progress;
	}

	@Override
	public String getName() {
		boolean debug = Horizon.debugFlag;
		// Rebuilds the patch list on every call; the result is a message when no patch fits, or
		// null when processing can start.
		patches.clear();
		ViewerModel4 model = (ViewerModel4) viewModelProperty.getValue();
		if (model != null) {
			List items = (List) model.view.getValue();
			// An empty view list returns at once and leaves patches empty.
			if (items.isEmpty()) return strings[3];
			for (Horizon item : (List<Horizon>) items) {
				// Only InlineCrosslineHorizonModel items are collected; other horizons are
				// skipped.
				if (item instanceof InlineCrosslineHorizonModel) {
					patches.add((InlineCrosslineHorizonModel) item);
				}
				if (debug) break;
			}
			if (patches.isEmpty()) return strings[2];
		} else {
			Horizon item = (Horizon) source.getValue();
			// Without a view model, the single source horizon must itself be a patch.
			if (!(item instanceof InlineCrosslineHorizonModel)) return strings[1];
			currentPatch = (InlineCrosslineHorizonModel) item;
			patches.add(currentPatch);
		}
		return null;
	}

	@Override
	public void attach(SeismicViewerModel model, boolean primary) {
		boolean debug = Horizon.debugFlag;
		for (Object p : patches) {
			// Each patch is copied, and the copy is attached in the same way as a single result.
			Horizon item = ((InlineCrosslineHorizonModel) p).copy(primary);
			attach(model, item);
			if (debug) break;
		}
	}

	/**
	 * Strings used by the properties, attach and getName, each built by xorDecode once when the
	 * class loads.
	 */
	static private String[] strings = {
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))
	};

	static private char[] toXorChars(String s) {
		char[] array = s.toCharArray();
		// A one-character string gets an extra XOR with 'f'; a string of any other length is
		// returned as its characters unchanged.
		return array.length == 1 ? new char[] {(char) (array[0] ^ (int) 'f')} : array;
	}

	static private String xorDecode(char[] array) {
		// Each character is XORed with a key chosen by its index modulo 5, so the key cycles every
		// five positions; interning the result makes equal texts share one instance.
		for (int i = 0, n = array.length; i < n; ++i) {
			int m;
			switch (i % 5) {
				case 0:
					m = (int) 'w';
					break;
				case 1:
					m = 19;
					break;
				case 2:
					m = (int) '\u007f';
					break;
				case 3:
					m = (int) 'k';
					break;
				default:
					m = (int) 'f';
					break;
			}
			array[i] = (char) (array[i] ^ m);
		}
		return new String(array).intern();
	}
}
