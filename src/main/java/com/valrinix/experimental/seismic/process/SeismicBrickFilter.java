/*
 * Brick cache that builds a BrickPair for each trace index by running a DipFieldBuilder over the
 * traces a BlockTask loads for a brick window. The constructor turns the Quad bounds into sample
 * radii and kernel arrays that the builder reads from the package fields. The inlineDirection flag
 * decides which survey axis is primary, and selectFirstOf and selectSecondOf order coordinate
 * pairs to match.
 */
package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.brick.BrickCache;
import com.valrinix.experimental.seismic.brick.BrickWindow;
import com.valrinix.experimental.seismic.brick.LongKeyedCache;
import com.valrinix.lib.math.SincInterpolator;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

class SeismicBrickFilter extends BrickCache {
	private static final int DEFAULT_SIZE = 4;
	/**
	 * Two to the power DEFAULT_SIZE gives 16; the kernel table is built with one entry more.
	 */
	private static final int LEVELS = (int) MathUtil.pow(2.0, DEFAULT_SIZE);
	private static final SincInterpolator KERNEL_TABLE = new SincInterpolator(LEVELS + 1, 12);
	final Volume3D volume;
	final boolean inlineDirection;
	final float traceStep;
	final int verticalRadius;
	final float[] verticalKernel;
	final int horizontalRadius;
	final int horizontalWindow;
	final float[] horizontalKernel;
	final int crosslineRadius;
	final int crosslineWindow;
	final float[] crosslineKernel;
	final int zCount;
	final float zStep;
	final float verticalLimit;
	final int primaryCount;
	final int secondaryCount;
	final float aperture;
	final int extraPad;
	final float stepRatio;

	/**
	 * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2.
	 */
	public static int roundToInt(float f) {
		return (int) (f > 0 ? f + 0.5f : f - 0.5f);
	}

	SeismicBrickFilter(VolumeGrid key, int size, Volume3D volume, Quad bounds, boolean along) {
		super(key, size, volume.getSizeX(), volume.getSizeY(), volume.getSizeZ(), new LongKeyedCache());

		final boolean debug = SeismicProcess.interruptLoops;

		this.volume = volume;
		this.inlineDirection = along;

		this.aperture = bounds.maxY;

		Series inlineAxis = volume.getInlineAxis();
		Series crosslineAxis = volume.getCrosslineAxis();
		Series zAxis = volume.getSampleAxis();

		Series primaryAxis = along ? inlineAxis : crosslineAxis;
		Series secondaryAxis = along ? crosslineAxis : inlineAxis;


		// Spacings are the axis steps times the survey's x and y scales, and the horizontal radii
		// below divide the bounds by these spacings.
		float inlineSpacing = inlineAxis.getFloatStep() * (float) volume.getSurvey().getXScale();
		float crosslineSpacing = crosslineAxis.getFloatStep() * (float) volume.getSurvey().getYScale();
		this.traceStep = primaryAxis.getFloatStep();
		this.zStep = zAxis.getFloatStep();
		this.verticalLimit = bounds.maxX;
		this.stepRatio = zStep / traceStep;

		this.primaryCount = primaryAxis.getSize();
		this.secondaryCount = secondaryAxis.getSize();
		this.zCount = zAxis.getSize();

		// The radius is at least one sample: with verticalLimit 20 and zStep 4 it is 5.
		this.verticalRadius = Math.max(1, roundToInt(verticalLimit / zStep));
		this.verticalKernel = MathUtil.newFloatArray(verticalRadius);
		// Uses the spacing of the primary direction, with a floor of one trace; minX 50 over a
		// spacing of 12.5 gives radius 4 and a window of 9.
		this.horizontalRadius = Math.max(1,roundToInt(bounds.minX / (along ? inlineSpacing : crosslineSpacing)));
		this.horizontalWindow = 1 + horizontalRadius * 2;
		this.horizontalKernel = MathUtil.newFloatArray(horizontalRadius);
		// For example, aperture 0.5, traceStep 2 and zStep 4 give ceil(0.25) = 1, so the pad is 2.
		this.extraPad = 1 + (int) Math.ceil(aperture * traceStep / zStep);

		// This radius has no floor of one, so a small minY gives radius 0 and a window of a single
		// trace.
		this.crosslineRadius = roundToInt(bounds.minY / (along ? crosslineSpacing : inlineSpacing));
		this.crosslineWindow = 1 + crosslineRadius * 2;
		this.crosslineKernel = MathUtil.newFloatArray(crosslineRadius);

		if (debug) {
			Memento.counter += 1;
		}
	}

	static int selectFirstOf(SeismicBrickFilter filter, int first, int second) {
		return filter.selectFirst(first, second);
	}

	static int selectSecondOf(SeismicBrickFilter filter, int first, int second) {
		return filter.selectSecond(first, second);
	}

	/** The tiling of the traces into bricks, under the names the dip builder reads it by. */
	static VolumeGrid getSurvey(SeismicBrickFilter filter) {
		return filter.survey;
	}

	static VolumeGrid getSurveyGeometry(SeismicBrickFilter filter) {
		return filter.survey;
	}

	static VolumeGrid getSurveyLayout(SeismicBrickFilter filter) {
		return filter.survey;
	}

	static int getLevels() {
		return LEVELS;
	}

	static SincInterpolator getKernelTable() {
		return KERNEL_TABLE;
	}

	protected BrickPair[] allocate(int count) {
		return new BrickPair[count];
	}

	/**
	 * With inlineDirection set, selectFirst returns the first argument and selectSecond the
	 * second; otherwise they swap, so (3, 7) gives 7 first.
	 */
	private int selectFirst(int first, int second) {
		return inlineDirection ? first :second;
	}

	private int selectSecond(int first, int second) {
		return inlineDirection ? second :first;
	}

	protected BrickPair[] processRange(BrickWindow key, int index, int count, BrickPair[] buffer, int base) {
		final boolean debug = SeismicProcess.interruptLoops;

		BlockTask sampler = new BlockTask(this, key, index, count, base);

		// If the window has no traces, the whole range gets no pairs.
		if (sampler.traces == null) {
			return null;
		}

		BrickPair[] result = new BrickPair[count];

		for (int i = 0; i < result.length; i++) {
			int ix = index + i;

			// The buffer is indexed from base, so an existing pair at ix - base is reused and only
			// missing pairs are built.
			BrickPair pair = buffer[ix - base];

			if (pair == null) {
				pair = buildPair(sampler, ix);
			}

			result[i] = pair;

			// When interruptLoops is set, only the first pair is filled and the rest of the result
			// stays null.
			if (debug) {
				break;
			}
		}

		return result;
	}


	private BrickPair buildPair(BlockTask traceWindow, int offset) {
		DipFieldBuilder builder = new DipFieldBuilder(this, traceWindow, offset);
		
		return builder.build();
	}

	@Override
	protected Object[] newBuffer(int size) {
		return allocate(size);
	}

	/**
	 * The cast expects a BrickPair array such as newBuffer creates.
	 */
	@Override
	protected Object[] loadBricks(BrickWindow window, int index, int count, Object[] buffer, int base) {
		return processRange(window, index, count, (BrickPair[]) buffer, base);
	}
}
