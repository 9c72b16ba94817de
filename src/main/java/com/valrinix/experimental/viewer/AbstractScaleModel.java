/*
 * Computes a scale value from two paired data sources: the constructor zips both sources into
 * valueModel through a PairListMerger bound to this model, and subclasses supply the minimum,
 * maximum and step. computeTicks trims missing or zero samples from both ends and hands the
 * remaining span, with a tick count, to createTicks. selectExtremum finds the index of the largest
 * or smallest sample and publishes its scale value through result. getValue evaluates valueModel
 * first and then reads result. The static factories build RangeSliderModel, WindowCorrelator or
 * ZeroOffsetTrack instances from a pair of sources or a VolumeLinkPair.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.util.List;

/**
 * Base class for scale models: subclasses supply the value range and step, the sampled data is
 * trimmed into a tick list and the position of an extreme sample is published as the result.
 */
public abstract class AbstractScaleModel {
	public AbstractScaleModel(ValueWrapper source1, ValueWrapper source2) {
		// Instance field initializers run before this body, so result, enabled, minimum and
		// valueBinding already exist when the merger is created.
		valueModel = Thunk.quoteIfNeeded(obfuscatedString).zip2Uncurried(source1, source2, new PairListMerger(this));
		sourceHolder = valueModel;
	}

	public abstract float getMinimum();

	public abstract float getMaximum();

	public abstract float getStep();

	protected List computeTicks(double dat1[], double dat2[]) {
		boolean countingEnabled = ProductTreeModel.countingEnabled;
		// The last index valid in both arrays; empty input gives -1, so neither loop runs and end
		// - start becomes -1.
		int i = Math.min(dat1.length, dat2.length) - 1;

		// skip leading and trailing samples that are missing or zero
		int start = 0;
		// A sample is skipped when dat1 is NaN, when dat2 is NaN with counting off, or when dat1
		// is zero and dat2 is zero (any dat2 with counting on); with counting on, at most one
		// sample is skipped at each end.
		for (; start < i && (Double.isNaN(dat1[start])
				|| (Double.isNaN(dat2[start]) && !countingEnabled)
				|| (dat1[start] == 0.0
				&& (dat2[start] == 0.0 || countingEnabled)));) {
			start++;
			if (countingEnabled)
				break;
		}
		int end = i;
		for (; end > start && (Double.isNaN(dat1[end])
				|| (Double.isNaN(dat2[end]) && !countingEnabled)
				|| (dat1[end] == 0.0
				&& (dat2[end] == 0.0 || countingEnabled)));) {
			end--;
			if (countingEnabled)
				break;
		}
		// Tick count is the smaller of the span and half the value range, divided by step and
		// rounded; e.g. start 2, end 12, range 0..10, step 0.5 gives min(10, 5) / 0.5 = 10.
		return createTicks(dat1, dat2, start, end,
				Math.round(Math.min(end - start, (getMaximum() - getMinimum()) / 2.0f) / getStep()));
	}

	protected abstract List createTicks(double dat1[], double dat2[], int start, int end, int ticks);

	/**
	 * Null input publishes 0; an empty array leaves index 0, so getMinimum() is published. Ties
	 * keep the first index, and with counting on the loop stops after index 0.
	 */
	protected void selectExtremum(double array[], boolean max) {
		boolean countingEnabled = ProductTreeModel.countingEnabled;
		if (array == null) {
			result.setValueNotify(Float.valueOf(0.0f));
			return;
		}
		int mx = 0;
		double sel = 0.0D;
		for (int i = 0; i < array.length; i++) {
			// Index 0 always seeds sel, so the comparison never uses the initial 0.0.
			if (i == 0 || max && array[i] > sel || !max && array[i] < sel) {
				mx = i;
				sel = array[i];
			}
			if (countingEnabled)
				break;
		}

		float mn = valueAt(mx);
		result.setValueNotify(Float.valueOf(mn));
	}

	public float getValue() {
		// Called for its side effect before result is read; the returned value is ignored.
		this.valueModel.getValue();
		Float f = (Float) this.result.getValue();
		// A null result reads as NaN rather than throwing.
		return f == null ? Float.NaN : f.floatValue();
	}

	/**
	 * Maps a sample index linearly onto the scale, e.g. minimum 1, step 0.5, index 4 gives 3.0.
	 */
	protected float valueAt(int i) {
		return getMinimum() + (i * getStep());
	}

	static RangeSliderModel fromSpec(VolumeLinkPair spec) {
		return createSpanBinding(spec.firstLineSource,
				spec.secondLineSource);
	}

	public static RangeSliderModel createSpanBinding(ValueWrapper source1,
			ValueWrapper source2) {
		return new RangeSliderModel(source1, source2);
	}

	public static WindowCorrelator createRangeBinding(
			ValueWrapper source1, ValueWrapper source2) {
		return new WindowCorrelator(source1, source2);
	}

	public static ZeroOffsetTrack createStepBinding(ValueWrapper source1,
			ValueWrapper source2) {
		return new ZeroOffsetTrack(source1, source2);
	}

	static WindowCorrelator rangeFromSpec(VolumeLinkPair spec) {
		return createRangeBinding(spec.firstLineSource,
				spec.secondLineSource);
	}

	static ZeroOffsetTrack stepFromSpec(VolumeLinkPair spec) {
		return createStepBinding(spec.firstLineSource,
				spec.secondLineSource);
	}

	protected final ObservableValue result = ObservableValue.ofValue(Float.valueOf(0.0f));
	protected final ObservableValue enabled = ObservableValue.ofValue(Boolean.valueOf(true));
	protected final ObservableValue minimum = ObservableValue.ofValue(Float.valueOf(0.0f));
	/**
	 * Built from the same three observables that the holder aliases below expose.
	 */
	final public ValueWrapper valueBinding = Thunk.defaultOptions()
			.combineValues(this.enabled, this.minimum, this.result);
	final public Thunk valueModel;
	/** Callers name valueModel also sourceHolder, enabled also enabledHolder, minimum also targetHolder and result also valueHolder. */
	final public Thunk sourceHolder;
	final public ObservableValue enabledHolder = enabled, targetHolder = minimum, valueHolder = result;
	private static String obfuscatedString = decodeString(toCharArray(""));
	private static char[] toCharArray(String s) {
		char[] arr = s.toCharArray();
		if (arr.length ==  1)
			arr[0] = (char) (arr[0] ^ 0x01);
		return arr;
	}
	private static String decodeString(char []arr) {
		int l = arr.length;
		for (int i = 0; i < l; i++) {
			char c = arr[i];
			char key; switch (i % 5) {
			case 0:
				key = 0x08; break;
			case 1:
				key = 0x1a; break;
			case 2:
				key = 0x6c; break;
			case 3:
				key = 0x7a; break;
			default:
				key = 0x01;
			}
			arr[i] = (char) (c ^ key);
		}
		return new String(arr).intern();
	}
}
