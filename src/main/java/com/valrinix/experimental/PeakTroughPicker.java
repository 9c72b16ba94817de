/*
 * Picks horizon values at one grid cell from the extrema of a per-location sample grid.
 * computeHorizonAt first rejects cells outside the clip area, cells with NaN or inverted limits,
 * cells whose estimated range is too small and cells with no sample. It then finds the peak time
 * of each column of the first grid, evaluates a function built from a trace at those times, and
 * collects extrema of the result between the limits. Candidates are ranked by ItemComparator and
 * thinned so accepted values keep a minimum spacing. Each survivor becomes a DispersionModel keyed
 * by its value and is passed to applyHorizonResult.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.horizon.SamplePoint;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionFactories;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.SeriesSource;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.SentinelBase;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

class PeakTroughPicker extends HorizonTracker {
	final DataLayerView owner;

	PeakTroughPicker(DataLayerView sampleView, String name, VolumeView viewer, UpdatableGenericSample2D planeData, int horizonOffset, int maxChange, int offsetB, int offsetC, BinaryRealFunction matchedTrend) {
		super(sampleView, name, viewer, planeData, horizonOffset, maxChange, offsetB, offsetC, matchedTrend);
		owner = sampleView;
	}

	@Override
	boolean computeHorizonAt(int x, int y) {
		int guard = AbstractRecord.counter;
		// A non-positive sum of the start and end samples leaves no window to search, so the cell
		// is left unpicked.
		if (this.startSample + endSample <= 0)
			return false;
		Point2D.Double point = this.view.getGeometry().transformPoint((double) x, (double) y);
		if (owner.clipArea != null && !owner.clipArea.contains(point))
			return false;
		float minLimit = minLimitAt(point);
		float maxLimit = maxLimitAt(point);
		if (Float.isNaN(minLimit) || Float.isNaN(maxLimit) || minLimit > maxLimit)
			return false;
		// The cell is skipped when the range estimated between the limits falls below the
		// threshold held at index 1 of curveSamples.
		if (estimateRange(point.x, point.y, minLimit, maxLimit) < this.curveSamples.getFloat(1))
			return false;
		if (this.view.sampleAt2(x, y) == null)
			return false;
		int index = 0;
		int count = owner.sampleTarget.getCount();
		// Index of value 0 on the sample axis; findPeak starts its search from there.
		int startSample = DataLayerView.getSampleSource(owner).indexOf(0.0F);
		FunctionFactories factory = FunctionFactories.CONSTANT_I;
		SampleGrid grid = (SampleGrid) ((SeriesSource) owner.lookupMap.get(label)).valueAt(x, y);
		if (grid == null)
			return false;
		float[][] secondGrid = grid.getSecondGrid();
		float[][] firstGrid = grid.getFirstGrid();
		float[] peakValues = new float[count];
		float[] peakTimes = new float[count];
		float[] trace = new float[owner.sampleCount];
		// locate the peak of every column of the first grid
		for (int column = 0; column < count; column++) {
			for (int s = 0; s < owner.sampleCount; s++) {
				trace[s] = firstGrid[s][column];
				if (guard != 0)
					break;
			}
			SamplePoint peak = owner.findPeak(trace, startSample, 0.1F);
			// A column whose peak is NaN keeps 0 in both arrays. The index-based peak.x becomes a
			// time as start + x * step; for example, start 0, step 4 and x 12.5 give 50.
			if (!Float.isNaN(peak.y)) {
				peakValues[column] = peak.y;
				peakTimes[column] = (float) (DataLayerView.getSampleSource(owner).getStart() + peak.x * DataLayerView.getSampleSource(owner).getStep());
			}
			if (guard != 0)
				break;
		}
		Evaluable traceFunction = factory.toFunction(FloatSeries.fromValues(DataLayerView.getSampleSource(owner), SentinelBase.DEFAULT, trace));
		float[] mappedValues = new float[count];
		for (int column = 0; column < count; column++) {
			for (int s = 0; s < owner.sampleCount; s++) {
				trace[s] = secondGrid[s][column];
				if (guard != 0)
					break;
			}
			// Each column's mapped value is traceFunction evaluated at that column's peak time.
			mappedValues[column] = traceFunction.evaluate(peakTimes[column]);
			if (guard != 0)
				break;
		}
		Grid2D mappedSeries = FloatSeries.fromValues(owner.sampleTarget, SentinelBase.DEFAULT, mappedValues);
		List list = new ArrayList<>();
		// collectExtrema runs with true unless colorMap is Trough, and with false unless it is
		// Peak, so any other value gathers both kinds into one list.
		if (owner.colorMap != ExtremumType.Trough)
			collectExtrema(mappedSeries, list, minLimit, maxLimit, true);
		if (owner.colorMap != ExtremumType.Peak)
			collectExtrema(mappedSeries, list, minLimit, maxLimit, false);
		Collections.sort(list, new ItemComparator(this));
		// keep only extrema that are not too close to an already accepted neighbour
		TreeSet set = new TreeSet<>();
		// Candidates are taken in ItemComparator order, so earlier ones win. A candidate is
		// dropped when the nearest accepted neighbour below lies closer than applyStretch of that
		// neighbour's value, or when the neighbour above lies closer than applyStretch of the
		// candidate's own value. For example, if 100 is accepted and applyStretch(100) is 8, then
		// 105 is dropped while 110 can stay.
		for (ValueOrder candidate : (List<ValueOrder>) list) {
			ValueOrder lower = (ValueOrder) set.floor(candidate);
			if (lower != null && candidate.value - lower.value < applyStretch(lower.value) && guard == 0)
				continue;
			ValueOrder upper = (ValueOrder) set.ceiling(candidate);
			if (upper != null && upper.value - candidate.value < applyStretch(candidate.value) && guard == 0)
				continue;
			set.add(candidate);
			if (guard != 0)
				break;
		}
		int xIndex = primarySamples.getInt(x);
		int yIndex = secondarySamples.getInt(y);
		TreeMap map = new TreeMap<>();
		Evaluable trendFunction = factory.toFunction((Grid2D) owner.conversionFunction.value(point.x, point.y));
		for (ValueOrder item : (TreeSet<ValueOrder>) set) {
			// Entries with a zero offset are not turned into picks.
			if (item.offset == 0.0F)
				continue;
			float value = item.value;
			float weight = estimateFromGrid(point.x, point.y, value);
			// The value's index on the target axis selects the peak time found for the matching
			// column.
			float peakTime = peakTimes[owner.sampleTarget.indexOf(value) - 0];
			float trend = trendFunction.evaluate(value);
			DispersionModel pick = new DispersionModel(point.x, point.y, label, xIndex, yIndex, value, peakTime, trend, this.curveSamples.getFloat(0), weight);
			// Keyed by value, so applyHorizonResult receives picks in ascending value order, and a
			// repeated value replaces the earlier pick.
			map.put(value, pick);
			if (guard != 0)
				break;
		}
		return applyHorizonResult(x, y, map);
	}
}
