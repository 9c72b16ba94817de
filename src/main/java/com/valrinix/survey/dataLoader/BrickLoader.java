/*
 * Base for loaders that copy a DugioVolume's samples into bricked tile sections and fill an output
 * survey's JNI settings. Subclasses supply execute, reached through isReady or deactivate. The
 * ResetAction tile config gives the inline tile size (getStartOffset), the crossline tile size
 * (getEndOffset), samples per brick (getFlags) and bit width. writeBricks walks one tile group by
 * group along z, reading source blocks into a float buffer, encoding each trace into a section
 * buffer and writing each group through dugioJNI_write_brick. Cancellation is a one-way flag that
 * writeBricks polls before each trace.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.BlockCodec;
import com.valrinix.experimental.dugio.CodecConfig;
import com.valrinix.experimental.dugio.DugioJNI;
import com.valrinix.experimental.dugio.DugioSectionLayout;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.brick.BrickData;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.logging.Logger;

public abstract class BrickLoader implements Toggleable {
	protected static final Logger LOGGER = Logger.getLogger(BrickLoader.class.getName());

	protected final DataLoaderModel wizard;
	protected final ResetAction tileConfig;
	protected final DugioVolume survey;
	protected final ObservableValue progress;

	/**
	 * Set by activate and never cleared in this class, so once cancelled a loader stays cancelled.
	 */
	private boolean cancelled = false;

	/**
	 * Built once by the static initialiser. Index 0 is the four-argument tile range log format, 1
	 * the thrown message, 2 the five-argument putValues failure format, and 3 and 4 the field
	 * names chosen by surveyFieldName.
	 */
	private static String[] strings;

	public BrickLoader(DataLoaderModel wizard,
					   ResetAction tileConfig,
					   DugioVolume survey,
					   ObservableValue progress) {
		this.wizard = wizard;
		this.tileConfig = tileConfig;
		this.survey = survey;
		this.progress = progress;
	}

	/**
	 * Counts the number of inlines from the survey configuration
	 *
	 * @return Inline count
	 */
	protected final int inlineCount() {
		DugioJNI surveyConfig = this.survey.getJniHandle();
		// The inclusive range divided by the step, plus one: min 100, max 200 and increment 2 give
		// 100/2+1 = 51. A zero increment throws ArithmeticException.
		return (surveyConfig.getDataInlineMax() - surveyConfig.getDataInlineMin()) / surveyConfig.getSgInlineIncrement() + 1;
	}

	/**
	 * Counts the number of crosslines from the survey configuration
	 *
	 * @return Crossline count
	 */
	protected final int crosslineCount() {
		DugioJNI surveyConfig = this.survey.getJniHandle();
		return (surveyConfig.getDataCrosslineMax() - surveyConfig.getDataCrosslineMin()) / surveyConfig.getSgCrosslineIncrement() + 1;
	}

	/**
	 * Counts the bricks needed along the inline axis
	 *
	 * @return Inline brick count
	 */
	protected final int paddedInlineCount() {
		// ceilDiv rounds up so a partial tile still counts: 51 inlines in tiles of 16 need 4
		// tiles.
		return MathUtil.ceilDiv(this.inlineCount(), this.tileConfig.getStartOffset());
	}

	/**
	 * Counts the bricks needed along the crossline axis
	 *
	 * @return Crossline brick count
	 */
	protected final int paddedCrosslineCount() {
		return MathUtil.ceilDiv(this.crosslineCount(), this.tileConfig.getEndOffset());
	}

	/**
	 * @return The inline padding
	 */
	protected final int inlinePadding() {
		// Half the unused slots in the tiles, rounded down: 4 tiles of 16 hold 64, and 64 minus 51
		// is 13, so the padding is 6.
		return (this.paddedInlineCount() * this.tileConfig.getStartOffset() - this.inlineCount()) / 2;
	}

	/**
	 * @return The crossline padding
	 */
	protected final int crosslinePadding() {
		return (this.paddedCrosslineCount() * this.tileConfig.getEndOffset() - this.crosslineCount()) / 2;
	}

	/**
	 * @param progress The current progress
	 */
	protected final void reportProgress(final int progress) {
		this.progress.setValueNotify(progress);
	}

	protected final int bytesPerSample(final ResetAction dataFile) {
		// Integer division drops any remainder, so 32 bits gives 4 bytes and 12 bits gives 1.
		return dataFile.getBitWidth() / 8;
	}

	private String surveyFieldName(final int processing) {
		return processing == 2 ? (strings[3]) : strings[4];
	}

	/**
	 * Gets the linear index from an incremental offset, based on the current line being processed.
	 *
	 * @param amount an incremental amount to add to the index.
	 * @param line   the current line being processed.
	 * @param index  incremental offset index.
	 * @return the linear Index based on the incremental offset
	 */
	private int linearIndex(int amount, int line, int index) {
		return amount * line + index;
	}

	protected abstract boolean execute();

	/** Runs the load; callers outside the package name execute so. */
	public final boolean isReady() {
		return execute();
	}

	/**
	 * Returns if the current region falls inside of the sample range
	 *
	 * @param inline     The current inline being processed
	 * @param crossline  The current crossline being processed
	 * @param inlineGrid The inline sample series
	 * @param xlineGrid  The crossline sample series
	 * @return <code>true</code> if the current region falls inside of the sample range, <code>false</code> otherwise.
	 */
	protected final boolean isInsideSampleRange(int inline, int crossline, Series inlineGrid, Series xlineGrid) {
		if (!inlineGrid.matches(inline)) return false;
		if (!xlineGrid.matches(crossline)) return false;
		return true;
	}

	/**
	 * Converts a list of samples into a collection of bricks.
	 */
	protected void writeBricks(
			DugioVolume survey,
			DugioJNI surveyConfig,
			SampleRegion sampleData,
			Series sampleDistribution,
			int inlineIndex,
			int xlineIndex,
			int sampleIndex) {
		// A snapshot of the shared SurveyExporter.traceFlag. When it is nonzero, every loop below
		// stops after its first pass, and out-of-range traces are still read.
		int ctrPrevious = SurveyExporter.traceFlag;
		Series inlineRange = survey.getInlineRange(sampleData.getAxes().inlineAxis);
		Series xlineRange = survey.getCrosslineRange(sampleData.getAxes().crosslineAxis);
		Series zRange = survey.getSampleGrid();
		VolumeGrid volumeGrid = survey.getVolumeGrid();
		int brickInlineCount = tileConfig.getStartOffset();
		int brickCrosslineCount = tileConfig.getEndOffset();
		int inlineIncrement = inlineRange.getStepInt();
		int xlineIncrement = xlineRange.getStepInt();
		// Tile index times tile width times step, offset from the data minimum: tile 2 with 16
		// lines of step 2 from 100 starts at 164 and ends at 194.
		int inlineStart = inlineIndex * brickInlineCount * inlineIncrement + survey.getJniHandle().getDataInlineMin();
		int xlineStart = xlineIndex * brickCrosslineCount * xlineIncrement + survey.getJniHandle().getDataCrosslineMin();
		int inlineEnd = inlineStart + (brickInlineCount - 1) * inlineIncrement;
		int xlineEnd = xlineStart + (brickCrosslineCount - 1) * xlineIncrement;
		int inlineCrosslineCount = brickInlineCount * brickCrosslineCount;
		int brickSampleCount = tileConfig.getFlags();
		int sampleBufferCount = inlineCrosslineCount * brickSampleCount;
		int sampleCount = zRange.size();
		int sampleGroupCount = MathUtil.ceilDiv(sampleCount, brickSampleCount);
		int groupSize = survey.getBlockSize();
		if (brickSampleCount < groupSize) {
			throw new RuntimeException(strings[1]);
		}
		float[] sampleBuffer = new float[sampleBufferCount];
		BlockCodec blockCodec = BlockCodec.create(
				bytesPerSample(tileConfig),
				brickSampleCount,
				CodecConfig.HEADER_PER_TRACE,
				DugioJNI.dugioJNI_get_contemporary_file_version()
		);
		DugioSectionLayout sectionLayout = new DugioSectionLayout(
				blockCodec,
				brickInlineCount,
				brickCrosslineCount
		);
		ByteBuffer sectionBuffer = ByteBuffer.allocate(sectionLayout.getEndOffset());
		sectionBuffer.order(ByteOrder.nativeOrder());
		LOGGER.fine(String.format(strings[0], inlineStart, inlineEnd, xlineStart, xlineEnd));
		boolean writeSampleGroup = false;
		for (int rollingGridZIndex = 1; rollingGridZIndex <= sampleGroupCount; rollingGridZIndex++) {
			for (int inline = inlineStart; inline <= inlineEnd; inline += inlineIncrement) {
				for (int xline = xlineStart; xline <= xlineEnd; xline += xlineIncrement) {
					// A cancelled loader or an interrupted thread stops the whole tile, and the
					// current group is not written.
					if (this.isActive() || Thread.currentThread().isInterrupted()) {
						this.activate();
						return;
					}
					// Inline-major position within the tile: the third inline's fifth crossline in
					// a tile 16 crosslines wide is 2*16+4 = 36. Its samples start at
					// 36*brickSampleCount.
					int localIndex = (inline - inlineStart) / inlineIncrement * brickCrosslineCount
							+ (xline - xlineStart) / xlineIncrement;
					int globalIndex = localIndex * brickSampleCount;
					// Traces outside the source ranges get NaN samples and a cleared bit. They are
					// skipped only when ctrPrevious is zero.
					if (!this.isInsideSampleRange(inline, xline, inlineRange, xlineRange)) {
						Arrays.fill(sampleBuffer, globalIndex, globalIndex + brickSampleCount, Float.NaN);
						sectionLayout.clearBit(sectionBuffer, localIndex);
						if (ctrPrevious == 0) continue;
					}
					int inlineIndexCurrent = inlineRange.indexIfInside(inline);
					int tileX = volumeGrid.tileX(inlineIndexCurrent);
					int xlineIndexCurrent = xlineRange.indexIfInside(xline);
					int tileY = volumeGrid.tileY(xlineIndexCurrent);
					// Maps this group's first sample onto source blocks. With 48 samples per brick
					// and blocks of 32, group 2 starts at sample 48, which is block 2 at offset
					// 16.
					int sampleGroupStartBrick = (rollingGridZIndex - 1) * brickSampleCount / groupSize + 1;
					int sampleGroupStartBrickRemainder = (rollingGridZIndex - 1) * brickSampleCount % groupSize;
					int grid_index = 0;
					int brickDim = sampleGroupStartBrickRemainder;
					boolean novelTrace = false;
					int totalSamplesWritten = 0;
					// Fills the trace from consecutive source blocks until brickSampleCount
					// samples are placed. In the example, block 2 gives 16 samples from offset 16,
					// then block 3 gives 32 from offset 0.
					for (int currentBrickIndex = sampleGroupStartBrick;
						 totalSamplesWritten < brickSampleCount;
						 currentBrickIndex++) {
						int nextBrickSampleCount = groupSize;
						if (currentBrickIndex == sampleGroupStartBrick && sampleGroupStartBrickRemainder > 0) {
							nextBrickSampleCount = groupSize - brickDim;
						}
						if (totalSamplesWritten + nextBrickSampleCount > brickSampleCount) {
							nextBrickSampleCount = brickSampleCount - totalSamplesWritten;
						}
						BrickData brick = null;
						// In the last group, pieces starting at or past sampleCount are not read.
						// With 100 samples and 48 per brick, group 3 begins at 96, so its first
						// piece is read and any later piece stays NaN.
						if (rollingGridZIndex != sampleGroupCount
								|| this.linearIndex(brickSampleCount, rollingGridZIndex - 1, totalSamplesWritten) < sampleCount) {
							brick = (BrickData) survey.getBrick(tileX, tileY, sampleIndex, currentBrickIndex);
						}
						if (brick != null) {
							grid_index = volumeGrid.index(inlineIndexCurrent, xlineIndexCurrent);
							try {
								// Copies nextBrickSampleCount values from offset brickDim in the
								// source block into the trace's running slot. A failure is only
								// logged, and the trace still counts as found.
								brick.putValues(grid_index, brickDim, nextBrickSampleCount, sampleBuffer, globalIndex + totalSamplesWritten);
							} catch (UnsupportedOperationException e) {
								LOGGER.severe(String.format(strings[2], grid_index, brickDim, nextBrickSampleCount, currentBrickIndex, e.getMessage()));
							}
							// Never reset, so once any block is found this group and every later
							// group is written.
							writeSampleGroup = true;
							novelTrace = true;
							if (ctrPrevious != 0)
								Arrays.fill(sampleBuffer, globalIndex + totalSamplesWritten, globalIndex + totalSamplesWritten + nextBrickSampleCount, Float.NaN);
						} else {
							Arrays.fill(sampleBuffer, globalIndex + totalSamplesWritten, globalIndex + totalSamplesWritten + nextBrickSampleCount, Float.NaN);
						}
						totalSamplesWritten += nextBrickSampleCount;
						brickDim = 0;
						if (ctrPrevious != 0) break;
					}
					// The bit records whether any source block was found for this trace. The codec
					// then encodes the trace's samples into its section slot.
					sectionLayout.updateBit(sectionBuffer, localIndex, novelTrace);
					blockCodec.writeValuesAt(sampleBuffer, localIndex * brickSampleCount, brickSampleCount, sectionBuffer, localIndex);
					if (ctrPrevious != 0) break;
				}
				if (ctrPrevious != 0) break;
			}
			if (writeSampleGroup) {
				surveyConfig.dugioJNI_write_brick(inlineStart, xlineStart, sampleDistribution.getSampleAt(sampleIndex), rollingGridZIndex, sectionBuffer.array());
			}
			sectionBuffer.rewind();
			if (ctrPrevious != 0) break;
		}
		// Memento.counter decides whether the shared traceFlag advances to one past the snapshot.
		if (Memento.counter != 0) SurveyExporter.traceFlag = ctrPrevious + 1;
	}

	/**
	 * Copies the necessary data from the current <code>dugio</code> survey into a data container.
	 *
	 * @param survey       The intermediate survey configuration.
	 * @param sampleRegion The output dataset to be converted to a brick file.
	 */
	protected void configureJni(DugioJNI survey,
								SampleRegion sampleRegion) {
		// The parameter named survey is the output being configured; this.survey is the source
		// volume.
		final DugioJNI surveyConfig = this.survey.getJniHandle();
		final boolean inMs = this.survey.getCoordinateSystem() == MillisecondUnit.MILLISECOND;
		survey.setTimeVolume(inMs);
		LinearAxis inlineRange = sampleRegion.getXRange();
		LinearAxis xlineRange = sampleRegion.getYRange();
		// On both axes, getLength sets the minimum, getCount the maximum and getStep2 the
		// increment.
		survey.setSgInlineMin(inlineRange.getLength());
		survey.setSgInlineMax(inlineRange.getCount());
		survey.setSgInlineIncrement(inlineRange.getStep2());
		survey.setSgCrosslineMin(xlineRange.getLength());
		survey.setSgCrosslineMax(xlineRange.getCount());
		survey.setSgCrosslineIncrement(xlineRange.getStep2());
		// Keeps the source's second field when it is non-null; otherwise chooses one by the
		// output's survey type.
		survey.setSecondField(surveyConfig.getSecondField() != null ? surveyConfig.getSecondField() : this.surveyFieldName(survey.getSurveyType()));
		if (this.tileConfig.getColumnName() != null) {
			survey.setFourthField(this.tileConfig.getColumnName());
			Series fourthDist = this.survey.getFourthDistribution();
			survey.setSgFourthMin(fourthDist.getLength());
			survey.setSgFourthMax(fourthDist.getCount());
			survey.setSgFourthIncrement(fourthDist.getStepInt());
		}
		// These take the same tile config values as writeBricks, so the header describes the
		// sections it writes.
		survey.setTileSizeIL(this.tileConfig.getStartOffset());
		survey.setTileSizeCL(this.tileConfig.getEndOffset());
		survey.setBytesPerSample(this.bytesPerSample(tileConfig));
		survey.setSamplesPerBrick(tileConfig.getFlags());
		survey.setDataSampleCount(surveyConfig.getDataSampleCount());
		survey.setDataFirstSample(surveyConfig.getDataFirstSample());
		survey.setDataSampleRateRaw(surveyConfig.getDataSampleRateRaw());
	}

	@Override
	public void activate() {
		this.cancelled = true;
	}

	@Override
	public boolean isActive() {
		return this.cancelled;
	}

	@Override
	public void setActive(boolean active) {
	}

	@Override
	public void deactivate() {
		// Runs the load again and discards execute's result.
		execute();
	}

	private static char[] stringToChars(String input) {
		char[] _str = input.toCharArray();
		if (_str.length == 1) {
			_str[0] ^= 0xb;
		}
		return _str;
	}

	static {
		strings = new String[]{
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
				xorDecode(stringToChars("")),
		};
	}

	private static String xorDecode(char[] str) {
		final int length = str.length;
		for (int i = 0; i < length; i++) {
			// XORs each character in place with a key chosen by its position modulo 5, then
			// interns the result.
			str[i] = (char) (str[i] ^ (i % 5 == 0 ? 75 : i % 5 == 1 ? 9 : i % 5 == 2 ? 89 : i % 5 == 3 ? 2 : 11));
		}
		return (new String(str)).intern();
	}

}
