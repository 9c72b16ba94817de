package com.valrinix.experimental.seismic.process;

import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.brick.BrickWindow;
import com.valrinix.util.serialisation.Memento;

/**
 * Loads the samples of one brick window from the owner's volume.
 *
 * <p>The inline and crossline ranges run from the brick's start to its
 * start plus its width or height, clamped to the volume's last index. The time
 * range runs from the owner's centre sample less its maximum span to the
 * end of the offset plus that span, clamped to the sample count.
 * {@link #samples} is {@code null} when none of the traces have any data.
 */
class BrickSampler {
	final GatherBrick owner;
	final float[][][] samples;

	private final BrickWindow brick;
	private final int crosslineEnd; // height, less one at the volume edge
	private final int crosslineCount;
	private final int crosslineStart;
	private final int crosslineFinish;
	private final int inlineEnd; // width, less one at the volume edge
	private final int inlineCount;
	private final int inlineStart;
	private final int inlineFinish;
	private final int padding; // first time sample loaded
	private final int centre;
	private final int span;

	BrickSampler(GatherBrick owner, BrickWindow brick, int inlineIndex, int crosslineIndex, int offsetIndex) {
		super();

		final boolean debug = SeismicProcess.interruptLoops;

		this.owner = owner;
		this.brick = brick;

		int start = owner.brickStart(inlineIndex);
		int offset = owner.brickEnd(inlineIndex,crosslineIndex);

		// First time sample loaded: the owner's centre less its maximum span, never below 0.
		// Example: centre 100, max span 30 gives 70.
		this.padding = Math.max(0, start - GatherBrick.getMaxSpan(owner));
		// Last time sample, capped at the sample count. Example: centre 100, offset 20, span 30,
		// 500 samples gives 150, so the span below is 150 - 70 = 80.
		this.centre = Math.min(start + offset + GatherBrick.getMaxSpan(owner), GatherBrick.getSampleCount(owner));
		this.span = centre - padding;

		// clamp in case the survey is smaller than the requested window
		this.inlineStart = brick.startX;
		// Clamped so a brick at the survey edge never asks for traces past the volume.
		this.inlineFinish = Math.min(inlineStart + brick.width, owner.volume.getSizeX() - 1);
		this.inlineCount = inlineFinish - inlineStart + 1;

		this.crosslineStart = brick.startY;
		this.crosslineFinish = Math.min(crosslineStart + brick.height, owner.volume.getSizeY() - 1);
		this.crosslineCount = crosslineFinish - crosslineStart + 1;
		
		this.inlineEnd = brick.startX + brick.width == owner.volume.getSizeX() ? brick.width-1 : brick.width;
		this.crosslineEnd = brick.startY + brick.height == owner.volume.getSizeY() ? brick.height-1 : brick.height;
		this.samples = loadSamples();

		if (debug) {
			Memento.counter += 1;
		}
	}

	private float[][][] loadSamples() {
		final boolean debug = SeismicProcess.interruptLoops;

		// Indexed [crossline][inline][time]. A cell whose trace is null or has no row keeps its
		// zero-filled array of length span.
		float[][][] retval = new float[crosslineCount][inlineCount][span];

		boolean any = false;

		for (int inlineIndex = 0; inlineIndex < inlineCount; inlineIndex++) {
			for (int crosslineIndex = 0; crosslineIndex < crosslineCount; crosslineIndex++) {
				Grid2D trace = owner.volume.getTrace(inlineIndex + inlineStart, crosslineIndex + crosslineStart);

				if (trace != null) {
					// Reads span samples starting at padding, so every loaded row has the same
					// time window.
					float[] sub = trace.getRowFloats(padding, span);

					if (sub != null) {
						retval[crosslineIndex][inlineIndex] = sub;
						any = true;
					}
				}

				if (debug) {
					break;
				}
			}

			if (debug) {
				break;
			}
		}

		// A brick with no data at all is reported as null rather than as an all-zero array, so
		// callers can skip it.
		if (!any) {
			retval = null;
		}

		return retval;
	}

	// what the similarity computation reads of the window

	static int getCrosslineEnd(BrickSampler sampler) {
		return sampler.crosslineEnd;
	}

	static int getInlineEnd(BrickSampler sampler) {
		return sampler.inlineEnd;
	}

	static int getPadding(BrickSampler sampler) {
		return sampler.padding;
	}

	static BrickWindow getBrick(BrickSampler sampler) {
		return sampler.brick;
	}
}
