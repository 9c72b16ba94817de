/*
 * Builds each brick by passing, for every trace position in a window, the same brick from all
 * inner slices to a transformation processor, together with the window's slice index. loadBricks
 * reuses bricks already present, makes constant bricks where the selector gives no processor,
 * reads the remaining brick range once per inner slice, then calls the processor once per trace.
 */
package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.seismic.process.BrickProcessFactory;
import com.valrinix.experimental.seismic.process.GatherTransformationProcess;
import com.valrinix.experimental.seismic.process.GatherTransformationSelector;

public class GatherTransformationBrickSource extends DerivedBrickSource
{
	private final BrickProcessFactory transformation;

	private final int depth;

	public GatherTransformationBrickSource(BrickSource inner, BrickProcessFactory transformation)
	{
		// The result grid takes its step from the size of the transformation's spec, while depth
		// keeps the inner grid's Z size as the number of slices to read.
		super(inner.survey.withStep(transformation.getSpec().size()), inner);
		this.transformation = transformation;

		this.depth = inner.survey.getSizeZ();
	}

	protected BrickData[] loadTransformedBricks(BrickWindow window, int k, int nk, BrickData[] data, int k0_)
	{
		GatherTransformationSelector tx = transformation.create(window.startX, window.startY, window.width, window.height);

		// A DEFAULT selector ends loading: readValues marks the window finished and returns null.
		if (tx == GatherTransformationSelector.DEFAULT) {
			return null;
		}

		GatherTransformationProcess.GatherTransformationBrickProcessor[] processors = new GatherTransformationProcess.GatherTransformationBrickProcessor[nk];
		BrickData[] results = new BrickData[nk];

		int kmin = nk;
		int kmax = 0;

		for (int kk = 0; kk < nk; ++kk) {
			int k1 = k + kk;

			if (data[k1 - k0_] != null) {
				results[kk] = data[k1 - k0_];
				continue;
			}

			processors[kk] = tx.processorFor(brickStart(k1), brickLength(k1));

			// NONE yields a ConstantFloatData brick of the brick's length, which needs no inner
			// samples.
			if (processors[kk] == GatherTransformationProcess.GatherTransformationBrickProcessor.NONE) {
				results[kk] = new ConstantFloatData(brickLength(k1));
				continue;
			}

			if (kmin > kk) kmin = kk;
			kmax = kk;
		}

		// nothing left to process
		if (kmin == nk) {
			return results;
		}

		BrickData[][] sources = new BrickData[depth][];

		// Every inner slice from 0 to depth - 1 is read at the window's start position, whatever
		// slice this window belongs to.
		for (int n = 0; n < depth; ++n) {
			int index = inner.getSurvey().indexOf(window.startX, window.startY, n);
			sources[n] = (BrickData[])inner.readValues(index, k + kmin, kmax - kmin + 1);
		}

		for (int kk = kmin; kk <= kmax; ++kk) {
			// Bricks inside kmin..kmax already filled by reuse or a constant brick are skipped.
			if (results[kk] != null) {
				continue;
			}

			BrickData[] inputs = new BrickData[depth];

			for (int n = 0; n < depth; ++n) {
				if (sources[n] != null) {
					inputs[n] = sources[n][kk - kmin];
				}
			}

			results[kk] = transformBrick(window, k + kk, processors[kk], inputs, window.sliceIndex);
		}

		return results;
	}

	private FloatMatrixData transformBrick(BrickWindow window, int k, GatherTransformationProcess.GatherTransformationBrickProcessor processor, BrickData[] inputs, int index)
	{
		float[][] data = new float[survey.getSizeX() * survey.getSizeY()][];

		final int inl0 = window.startX;
		final int inl1 = inl0 + window.width;
		final int xln0 = window.startY;
		final int xln1 = xln0 + window.height;

		for (int i = inl0; i < inl1; ++i) {
			for (int j = xln0; j < xln1; ++j) {
				int index1 = survey.indexOf(i, j);

				float[][] inputSamples = new float[depth][];

				for (int n = 0; n < depth; ++n) {
					if (inputs[n] != null) {
						inputSamples[n] = inputs[n].getSamples(index1);
					}
				}

				data[index1] = processor.process(i, j, index, inputSamples);
			}
		}

		return new FloatMatrixData(data, brickLength(k));
	}

	@Override
	protected Object[] loadBricks(BrickWindow window, int k0, int k1, Object[] data, int k0_) {
		return loadTransformedBricks(window, k0, k1, (BrickData[])data, k0_);
	}
}
