/*
 * Builds each brick by combining, for every trace position in a window, the same brick read from
 * several slices of the inner source. loadBricks reuses bricks already present, makes constant
 * bricks where the selector has no processor, then reads the remaining brick range once per slice
 * and runs the processor per trace.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.process.BrickSelector;
import com.valrinix.experimental.seismic.process.GatherBrickSelector;
import com.valrinix.experimental.seismic.process.GatherProcess;

public class GatherBrickSource extends DerivedBrickSource
{
	private final BrickSelector gatherProcess;
	/**
	 * Number of inner slices read per window, taken from the size of traces.
	 */
	private final int traceCount2;

	public GatherBrickSource(BrickSource inner, BrickSelector process, Series traces)
	{
		super(inner.survey.withUnitStep(), inner);
		this.gatherProcess = process;

		this.traceCount2 = traces.size();
	}

	protected BrickData[] loadGatherBricks(BrickWindow window, int k, int nk, BrickData[] data, int k0_)
	{
		GatherBrickSelector selector = gatherProcess.selectBrick(window.startX, window.startY, window.width, window.height);

		// Returning null makes readValues mark the window finished, so later reads of it return
		// null.
		if (selector == GatherBrickSelector.DEFAULT) {
			return null;
		}

		GatherProcess.GatherBrickProcessor[] processors = new GatherProcess.GatherBrickProcessor[nk];
		BrickData[] results = new BrickData[nk];

		int kmin = nk;
		int kmax = 0;

		for (int kk = 0; kk < nk; ++kk) {
			int k1 = k + kk;

			// data starts at brick k0_, so brick k1 sits at k1 - k0_; bricks already there are
			// reused as they are.
			if (data[k1 - k0_] != null) {
				results[kk] = data[k1 - k0_];
				continue;
			}

			processors[kk] = selector.processorFor(brickStart(k1), brickLength(k1));

			if (processors[kk] == GatherProcess.GatherBrickProcessor.NONE) {
				results[kk] = new ConstantFloatData(brickLength(k1));
				continue;
			}

			// kmin and kmax bound the bricks that need the processor; kmin stays nk when none do.
			if (kmin > kk) kmin = kk;
			kmax = kk;
		}

		// nothing left to process
		if (kmin == nk) {
			return results;
		}

		BrickData[][] sources = new BrickData[traceCount2][];

		// One read per slice n covers bricks k + kmin to k + kmax; a null result leaves that
		// slice's input null for every brick.
		for (int n = 0; n < traceCount2; ++n) {
			int index = inner.getSurvey().indexOf(window.startX, window.startY, n);
			sources[n] = (BrickData[])inner.readValues(index, k + kmin, kmax - kmin + 1);
		}

		for (int kk = kmin; kk <= kmax; ++kk) {
			if (results[kk] != null) {
				continue;
			}

			BrickData[] inputs = new BrickData[traceCount2];

			for (int n = 0; n < traceCount2; ++n) {
				if (sources[n] != null) {
					inputs[n] = sources[n][kk - kmin];
				}
			}

			results[kk] = gatherBrick(window, k + kk, processors[kk], inputs);
		}

		return results;
	}

	private FloatMatrixData gatherBrick(BrickWindow window, int k, GatherProcess.GatherBrickProcessor processor, BrickData[] inputs)
	{
		// Sized to the whole grid and indexed by survey.indexOf, but only traces inside the window
		// get a value; the brick has brickLength(k) rows.
		float[][] data = new float[survey.getSizeX() * survey.getSizeY()][];

		final int inl0 = window.startX;
		final int inl1 = inl0 + window.width;
		final int xln0 = window.startY;
		final int xln1 = xln0 + window.height;

		for (int i = inl0; i < inl1; ++i) {
			for (int j = xln0; j < xln1; ++j) {
				int index = survey.indexOf(i, j);

				float[][] inputSamples = new float[traceCount2][];

				for (int n = 0; n < traceCount2; ++n) {
					if (inputs[n] != null) {
						inputSamples[n] = inputs[n].getSamples(index);
					}
				}

				data[index] = processor.process(i, j, inputSamples);
			}
		}

		return new FloatMatrixData(data, brickLength(k));
	}

	@Override
	protected Object[] loadBricks(BrickWindow window, int k0, int k1, Object[] data, int k0_) {
		return loadGatherBricks(window, k0, k1, (BrickData[])data, k0_);
	}
}
