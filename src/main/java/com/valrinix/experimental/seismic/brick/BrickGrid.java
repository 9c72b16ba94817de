package com.valrinix.experimental.seismic.brick;

import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.process.SampleCombiner;

/**
 * An experimental immutable grid of sample combiners for transforming bricks.
 *
 * A grid of [{@link #rowCount()} x  {@link #colCount()}] samples combiners that are
 * used to transform a {@link com.valrinix.experimental.seismic.brick.BrickData}
 */
class BrickGrid
{
	private final VolumeGrid survey;
	private final SampleCombiner[][] cells;

	private final int row0;
	private final int col0;
	private final int rowCount;
	private final int colCount;

	/**
	 * Create a new grid.
	 *
	 * @param survey the survey geometry.
	 * @param cells the array of sample combiners.
	 * @param row0 the inline index of the bounding box origin.
	 * @param col0 the crossline index of the bounding box origin.
	 * @param rowCount the number of inlines.
	 * @param colCount the number of crosslines.
	 */
	BrickGrid(VolumeGrid survey, SampleCombiner[][] cells, int row0, int col0, int rowCount, int colCount)
	{
		this.survey = survey;
		this.cells = cells;
		this.row0 = row0;
		this.col0 = col0;
		this.rowCount = rowCount;
		this.colCount = colCount;
	}

	/**
	 * Check if this grid is empty.
	 * @return <code>true</code> if the grid is entirely empty; <code>false</code> otherwise
	 */
	boolean isEmpty()
	{
		// Returns true when rowCount or colCount is zero.
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				if (cells[i][j] != SampleCombiner.NULL_COMBINER) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Check if this is a full grid.
	 *
	 * @return <code>true</code> if combines all samples; <code>false</code> otherwise
	 */
	boolean isFull()
	{
		// Returns true when rowCount or colCount is zero, so applyTo would then return the brick
		// unchanged.
		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				if (cells[i][j] != SampleCombiner.IDENTITY_COMBINER) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Translate this grid.
	 *
	 * @param row the inline amount of translation.
	 * @param col the crossline amount of translation.
	 */
	BrickGrid translate(int row, int col)
	{
		SampleCombiner[][] combiners = new SampleCombiner[rowCount][colCount];

		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				combiners[i][j] = cells[i][j].reshape(row, col);
			}
		}

		// The bounding box is kept as it is; only the combiners are reshaped by the offset.
		return new BrickGrid(survey, combiners, row0, col0, rowCount, colCount);
	}

	/**
	 * Apply this grid to a brick.
	 *
	 * @param brick the brick whose samples are to be combined.
	 */
	BrickData applyTo(BrickData brick)
	{
		// A grid made only of identity combiners leaves every sample unchanged, so the input brick
		// is returned as is and nothing is allocated.
		if (isFull()) {
			return brick;
		}

		// Slots are sized for the whole survey plane but filled only inside the bounding box;
		// every other slot stays null.
		float[][] values = new float[survey.getSizeX() * survey.getSizeY()][];

		for (int i = 0; i < rowCount; ++i) {
			for (int j = 0; j < colCount; ++j) {
				int index = survey.indexOf(row0 + i, col0 + j);
				SampleCombiner fold = cells[i][j];

				// Cells holding the null combiner are skipped, so their slot in the result stays
				// null.
				if (fold != SampleCombiner.NULL_COMBINER) {
					float[] samples = brick.getSamples(index);
					values[index] = fold.combine(samples, samples);
				}
			}
		}

		return new FloatMatrixData(values, brick.getRowCount());
	}
}
