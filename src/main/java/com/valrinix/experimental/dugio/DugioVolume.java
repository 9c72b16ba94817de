/*
 * Opens a DugIO file through the native DugioJNI handle, derives the brick grid, sample axis and
 * fourth-dimension axes from the file's survey and data ranges, and serves bricks to BrickSource.
 * open computes the grid and counts, then the constructor loads unit, index, scale and volume
 * records from a MetadataAccessor in a fixed order, because the sample unit must exist before the
 * coordinate system and the sample axis are built. loadBricks reads a run of bricks with one
 * native call and splits the bytes into a header brick (ByteArrayBrickSource) and sample bricks
 * (ByteBufferTraceSource). For file version 3 and later, a per-window bitmask taken from the end
 * of the read data drives isCached. When the static readCount is nonzero, several paths below run
 * differently.
 */
package com.valrinix.experimental.dugio;

import com.valrinix.experimental.CrosslineType;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.AbstractAxis;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DefaultUnitMarker;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.Extent;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.HeaderAccessor;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.seismic.brick.BrickData;
import com.valrinix.experimental.seismic.brick.BrickSource;
import com.valrinix.experimental.seismic.brick.BrickWindow;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.measure.Measure;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

/**
 * A seismic volume read from a DugIO file through the native library
 * and served as bricks.
 */
public class DugioVolume extends BrickSource {
    /** Debug switch the loops read: when set they stop after one pass. */
    public static int singlePass;


	/**
	 * Native handle of the opened DugIO file.
	 */
  	private final DugioJNI jni;

	/**
	 * Codec describing the byte layout of the bricks.
	 */
	private final BlockCodec headers;

	/**
	 * Source of the metadata records of the file.
 	 */
	private final MetadataAccessor context;

	/**
	 * Reads header values from the file.
	 */
	public final HeaderReader jniAccess;

	/**
	 * Divisor used by {@link #toCoordinate(int)}; 0 when unused.
	 */
	private final int crosslineScale;

	/**
	 * Origin subtracted by {@link #toCoordinate(int)}.
	 */
	private final int crosslineOrigin;

	/**
	 * Unit of the first sample value.
	 */
	private final Unit firstSampleUnit;

	/**
	 * Unit of the sample rate.
	 */
	private final Unit sampleRateUnit;

	/**
	 * Unit of the sampling domain
	 */
	private final Unit sampleUnit;

	/**
	 * Axis of the data samples.
 	 */
	private final Series sampleAxis;

	/**
	 * Sample axis converted to the coordinate system.
	 */
	private final Series coordinateAxis;

  	/**
	 * Kind of the fourth dimension; SeismicKind.NONE when there is none.
	 */
	private final SeismicKind fourthGrid;

	/**
	 * Kind in which the fourth axis is expressed; SeismicKind.NONE when there is none.
	 */
	private final SeismicKind binGrid;

	/**
	 * Survey range of the fourth dimension or of the bins.
 	 */
	private final Series binAxis;

  	/**
	 * Data range of the fourth dimension or of the bins.
	 */
	private final Series fourthDistribution;

	/**
	 * Data range of the fourth dimension expressed in the bin grid.
	 */
	private final Series fourthAxis;

	/**
	 * Transform built from the index, scale and volume records.
	 */
	private final AffineTransform2D statistics;


	/**
	 * Keyed by window index; holds the trace bitmask cut from the read data by extractTrailer. The
	 * first bitmask stored for a window is kept. A ConcurrentHashMap lets loadBricks put and
	 * isCached get without outside locking.
	 */
	private final Map headerCache = new ConcurrentHashMap<Integer, byte[]>();
	/**
	 * Same as the three-argument open with no metadata source, so a fresh MetadataAccessor is
	 * built over the new handle.
	 */
	public static DugioVolume open(final File fileOrDir, final String surveyFile) {
    	return open(fileOrDir, surveyFile, null);
  	}

	public static DugioVolume open(final File fileOrDir, final String surveyFile, MetadataAccessor optionalContext) {
    	// Snapshot of readCount at entry; when nonzero, open bumps Memento.counter once for the
    	// new volume.
    	final int fix = readCount;
		// The second argument depends only on whether a survey file is given.
		DugioJNI api = new DugioJNI(1, surveyFile != null ? 2 : 3);
		// The file must be open before any of the range getters below, since they all read from
		// it.
		api.dugioJNI_open(fileOrDir.getPath(), surveyFile);
		// A survey file means a single line: one inline, inline base 0 and one brick column.
		final boolean singleLine = surveyFile != null;
    	final boolean fourthSlot = api.hasFourthDimension();

    	// Base = offset of the data start inside the survey grid, in increments; survey inline min
    	// 100, data min 120, increment 2 gives base 10.
    	final int surveyBaseInline = singleLine
      		? 0
      		: (api.getDataInlineMin() - api.getSgInlineMin()) / api.getSgInlineIncrement();
    	final int surveyBaseCrossline = (api.getDataCrosslineMin() - api.getSgCrosslineMin()) / api.getSgCrosslineIncrement();
    	final int surveyBaseFourth = !fourthSlot
      		? 0
      		: (api.getDataFourthMin() - api.getSgFourthMin()) / api.getSgFourthIncrement();
    	// Counts are inclusive: data inlines 120 to 140 with increment 2 give (140 - 120) / 2 + 1
    	// = 11.
    	final int inlineCount = singleLine ? 1 : ((api.getDataInlineMax() - api.getDataInlineMin()) / api.getSgInlineIncrement() + 1);
    	final int crosslineCount = (api.getDataCrosslineMax() - api.getDataCrosslineMin()) / api.getSgCrosslineIncrement() + 1;
    	final int sampleCount = api.getDataSampleCount();
    	final int tileCols = api.getTileSizeIL();
    	final int tileRows = api.getTileSizeCL();

    	// Tile counts span the survey ranges, not the data ranges, so the grid covers the whole
    	// survey.
    	final int tileCountInline = singleLine
      		? 1
      		: (api.getSgInlineMax() - api.getSgInlineMin()) / api.getSgInlineIncrement() + 1;
    	final int tileCountCrossline = (api.getSgCrosslineMax() - api.getSgCrosslineMin()) / api.getSgCrosslineIncrement() + 1;
    	// Without a fourth dimension the fourth extent is the maximum bin count.
    	final int tileCountFourth = !fourthSlot
      		? api.getMaxBinCount()
      		: (api.getSgFourthMax() - api.getSgFourthMin()) / api.getSgFourthIncrement() + 1;

    	// Brick columns and rows round up: 11 survey inlines with tile size 4 give 3 columns, the
    	// last partly filled.
    	final int cols = singleLine ? 1 : MathUtil.ceilDiv(tileCountInline, tileCols);
    	final int rows = MathUtil.ceilDiv(tileCountCrossline, tileRows);
    	final int slices = api.getSamplesPerBrick();

    	final VolumeGrid grid = new VolumeGrid(tileCols, tileRows, cols, rows,
      		tileCountFourth, surveyBaseInline, surveyBaseCrossline, surveyBaseFourth);

    	// A passed-in context is reused as given; only when it is null is one built from the new
    	// handle.
    	MetadataAccessor dataContext = optionalContext;
    	if (dataContext == null) {
      		dataContext = new MetadataAccessor(api);
    	}

    	final DugioVolume volume = new DugioVolume(api, grid, slices, inlineCount, crosslineCount, sampleCount, dataContext);
		if (fix != 0) {
      		Memento.counter = Memento.counter + 1;
    	}
    	return volume;
  	}


  	private DugioVolume(final DugioJNI api, final VolumeGrid grid,
			final int slices, final int inlineCount, final int crosslineCount,
			final int sampleCount, final MetadataAccessor dataContext) {
    	super(grid, slices, inlineCount, crosslineCount, sampleCount);
    	final int fix = readCount;

    	this.jni = api;
    	this.context = dataContext;
    	this.jniAccess = new HeaderReader(api);

    	// Transposed horizontal-slice files get the header-per-brick layout; all others get
    	// header-per-trace.
    	final CodecConfig layout = api.isHorizontalSliceTranspose()
      		? CodecConfig.HEADER_PER_BRICK
      		: CodecConfig.HEADER_PER_TRACE;
    	this.headers = BlockCodec.create(api.getBytesPerSample(), api.getSamplesPerBrick(), layout, api.getFileVersion());

    	// Both unit records must be loaded here, before sampleUnit and the sample axis, which
    	// convert through them.
    	final DugioUnitSource unitSource = (DugioUnitSource) dataContext.loadRecord(DugioUnitSource.class);
    	final VolumeUnit unitResolver = (VolumeUnit) dataContext.loadRecord(VolumeUnit.class);
    	this.sampleRateUnit = unitSource.getUnit();
    	this.firstSampleUnit = unitResolver.getUnit();

    	// Must be set before defaultCoordinateSystem and createSampleAxis, which both read
    	// sampleUnit.
    	this.sampleUnit = api.isTimeVolume()
      		? SI.MILLI(SI.SECOND)
      		: (unitSource.isStandardUnit() ? SI.METRE : NonSI.FOOT);

    	final DugioIndexFile indexRecord = (DugioIndexFile) dataContext.loadRecord(DugioIndexFile.class);
    	final DugioScaledFile giRecord = (DugioScaledFile) dataContext.loadRecord(DugioScaledFile.class);
    	final DugioVolumeFile verticalRecord = (DugioVolumeFile) dataContext.loadRecord(DugioVolumeFile.class);
    	// The index record's value is converted from firstSampleUnit into sampleUnit, e.g. 0.5 s
    	// becomes 500 ms for a time volume. The three casts expect Float values and throw
    	// ClassCastException otherwise.
    	final float offsetInSampleUnit = Measure.valueOf(((Float) indexRecord.getValue()).floatValue(), firstSampleUnit).floatValue(sampleUnit);
    	this.statistics = new AffineTransform2D(offsetInSampleUnit, (Float) giRecord.getValue(), (Float) verticalRecord.getValue());

    	final SeismicUnit coordType = defaultCoordinateSystem();
    	// coordType is a SeismicUnit, so this calls the private SeismicUnit overload, not the
    	// public CurveProvider one.
    	this.sampleAxis = createSampleAxis(coordType);
    	this.coordinateAxis = AbstractAxis.convertTo(sampleAxis, coordType.toSeismicUnit());

    	// A volume may have bins or a native fourth dimension, not both; otherwise a
    	// ValidationException is thrown.
    	if (hasBins() && api.hasFourthDimension()) {
      		throw new ValidationException(strings[4]);
    	}

    	SeismicKind fourthKind;
    	SeismicKind binKind;
    	Series binRange;
    	Series fourthRange;
    	Series fourthValues;
    	// Each branch sets all five locals and leaves the block when fix is 0. With a nonzero fix
    	// every branch falls through to the next, so the NONE and ZERO_VALUE values at the end
    	// win.
    	fourthSetup: {
    		if (hasBins()) {
      			fourthKind = DefaultUnitMarker.INSTANCE;
      			binKind = DefaultUnitMarker.INSTANCE;
      			// Bins are numbered from 0: a maximum bin count of 5 gives axes 0 to 4 in steps of
      			// 1.
      			final int bins = api.getMaxBinCount() - 1;
      			binRange = new LinearAxis(fourthKind, 0, bins, 1);
      			fourthRange = binRange;
      			fourthValues = new LinearAxis(binKind, 0, bins, 1);
				if (fix == 0) {
					break fourthSetup;
				}
    		}
    		if (hasExtraDimension()) {
      			// The kind comes from the file's fourth field; binRange spans the survey,
      			// fourthRange the data, and fourthValues is fourthRange re-expressed in binKind.
      			fourthKind = loadFourthGrid();
      			binKind 	= fourthKind.asKind();
      			binRange 	= getFourthSurveyRange(fourthKind);

      			fourthRange = getFourthRange(fourthKind);
      			fourthValues = AbstractAxis.convertTo(fourthRange, binKind);
				if (fix == 0) {
					break fourthSetup;
				}
    		}

    		fourthKind 		= SeismicKind.NONE;
    		binKind 		= SeismicKind.NONE;
    		binRange 		= SeismicKind.ZERO_VALUE;
    		fourthRange 	= SeismicKind.ZERO_VALUE;
    		fourthValues 	= SeismicKind.ZERO_VALUE;
    	}
    	this.fourthGrid 		= fourthKind;
    	this.binGrid 			= binKind;
    	this.binAxis 			= binRange;
    	this.fourthDistribution = fourthRange;
    	this.fourthAxis 		= fourthValues;

    	int scaleValue;
    	int originValue;
    	// Scale and origin records are read only for 3D surveys; a scale of 0 makes toCoordinate
    	// return its input unchanged.
    	if (isThreeD()) {
      		final IntProperty scale = (IntProperty) dataContext.loadRecord(IntProperty.class);
      		final IntOption origin = (IntOption) dataContext.loadRecord(IntOption.class);

      		scaleValue = scale.getIntValue();
      		originValue = origin.getIntValue();
      		if (fix != 0) {
        		scaleValue = 0;
        		originValue = 0;
      		}
    	} else {
      		scaleValue = 0;
      		originValue = 0;
    	}
    	this.crosslineScale = scaleValue;
    	this.crosslineOrigin = originValue;

    	// Compares the file's second field with one of the class's fixed strings;
    	// hasTimeSecondField reports the result.
    	this.secondFieldMatches = strings[3].equals(api.getSecondField());
  	}

  	public Unit getSampleUnit() {
		return sampleUnit;
	}

  	public Unit getFirstSampleUnit() {
		return firstSampleUnit;
	}

  	public AffineTransform2D getStatistics() {
		return statistics;
	}

  	private boolean isThreeD() {
    	return jni.getSurveyType() == 2;
	}

  	public MetadataAccessor getContext() {
		return context;
	}

  	/** getContext, as the exporters read the unit records. */
  	public MetadataAccessor getHeaders() {
		return context;
	}

  	/** The inline and crossline ranges the volume holds, as the exporters cut the survey to them. */
  	public IntSequence firstAxisExtent(final CurveProvider field) {
		return toSequence(getInlineRange(field));
	}

  	public IntSequence secondAxisExtent(final CurveProvider field) {
		return toSequence(getCrosslineRange(field));
	}

  	/**
  	 * Uses start, end and step of the axis, in that order.
  	 */
  	private static IntSequence toSequence(final LinearAxis a) {
		return new IntSequence(a.getStartInt(), a.getEndInt(), a.getStepInt());
	}

  	/** The axis of the second field: the sample axis where that field is time (see hasTimeSecondField). */
  	public Series getSampleAxis() {
		return getCrosslineAxis();
	}

  	public boolean hasCrosslineScale() {
    	// True only for 3D surveys whose scale record is nonzero.
    	return isThreeD() && this.crosslineScale != 0;
	}

  	/**
  	 * Computes (x - origin) / scale in float: origin 1000, scale 4, x 1010 gives 2.5. A zero scale
  	 * returns x unchanged rather than dividing.
  	 */
  	public float toCoordinate(final int x) {
    	return crosslineScale == 0
      		? x
      		: (((float) (x - crosslineOrigin)) / crosslineScale);
  	}

  	public LinearAxis getInlineRange(final CurveProvider grid) {
    	// Uses the data min and max but the survey increment, so the axis steps along the survey
    	// grid.
    	return new LinearAxis(grid, jni.getDataInlineMin(), jni.getDataInlineMax(), jni.getSgInlineIncrement());
	}

  	/** The inline range under the name the volume readers use. */
  	public LinearAxis createSampleAxis(final CurveProvider grid) {
    	return getInlineRange(grid);
	}

  	private final boolean secondFieldMatches;


  	public boolean hasTimeSecondField() {
		return secondFieldMatches;
	}

  	public SeismicUnit getCoordinateSystem() {
		return (SeismicUnit) this.coordinateAxis.getCoordinateSystem();
	}

  	public LinearAxis getCrosslineRange(final CurveProvider grid) {
    	final int lo = jni.getDataCrosslineMin();
    	final int hi = jni.getDataCrosslineMax();
    	final int step = jni.getSgCrosslineIncrement();
    	return new LinearAxis(grid, lo, hi, step);
  	}

	/**
	 * Returns milliseconds for time volumes, otherwise metres or feet
	 * depending on the sample unit.
	 */
  	private SeismicUnit defaultCoordinateSystem() {
    	if (jni.isTimeVolume()) {
			return MillisecondUnit.INSTANCE;
		}
    	if (sampleUnit.equals(SI.METER)) {
			return DistanceUnit.METRE;
		}

    	return DistanceUnit.FOOT;
  	}

  	public Series getSampleGrid() {
		return coordinateAxis;
	}

  	public Series getDataGrid() {
		return sampleAxis;
	}

  	/**
  	 * Picks the axis whose unit is the same object as the field's (bin grid, then crossline, then
  	 * inline) and takes start, step and count from it. A field matching none of them is read from
  	 * the headers under three fixed keys.
  	 */
  	public IntSequence getVoxelOf(final SegyHeaderField2 conceptualField) {
    	// With a nonzero fix each matching branch falls through to the later checks, so the inline
    	// check, or the header read, decides the result.
    	final int fix = readCount;
    	int offset;
    	int step;
    	int length;
    	lookup: {
    		if (getBinGrid().getUnit() == conceptualField) {
      			final Series g = getFourthAxis();
      			offset = g.getStartInt();
      			step = g.getStepInt();
      			length = g.getCount();
				if (fix == 0) {
					break lookup;
				}
    		}
    		if (getCrosslineField().getUnit() == conceptualField) {
      			final Series g = getCrosslineAxis();
      			offset = g.getStartInt();
      			step = g.getStepInt();
      			length = g.getCount();
				if (fix == 0) {
					break lookup;
				}
    		}
    		if (getInlineField().getUnit() == conceptualField) {
      			final Series g = getInlineAxis();
      			offset = g.getStartInt();
      			step = g.getStepInt();
      			length = g.getCount();
      			if (fix != 0) {
        			offset = jniAccess.readHeaderInt(conceptualField, strings[0]);
        			step   = jniAccess.readHeaderInt(conceptualField, strings[1]);
        			length = jniAccess.readHeaderInt(conceptualField, strings[2]);
      			}
    		} else {
      			offset = jniAccess.readHeaderInt(conceptualField, strings[0]);
      			step   = jniAccess.readHeaderInt(conceptualField, strings[1]);
      			length = jniAccess.readHeaderInt(conceptualField, strings[2]);
    		}
    	}
    	// A zero length becomes 1, so the sequence always holds at least one value.
    	if (length == 0) {
    		length = 1;
		}

    	return new IntSequence(offset, step, length);
  	}

  	private Series createSampleAxis(SeismicUnit sampleSystem) {
    	// First sample and rate are converted into sampleUnit before the axis is built, so both
    	// are in the same unit.
    	final float offMeasure = Measure.valueOf(jni.getDataFirstSample(), firstSampleUnit).floatValue(sampleUnit);
    	final float stepMeasure = Measure.valueOf(jni.getDataSampleRateRaw(), sampleRateUnit).floatValue(sampleUnit);
    	final int count = jni.getDataSampleCount();

    	// End = first + rate * (count - 1): first 0 ms, rate 4 ms and 251 samples give an axis
    	// from 0 to 1000 ms.
    	return Axis2.ofCount(sampleSystem, offMeasure,
			offMeasure + stepMeasure * (count - 1), count);
  	}

  	public boolean getCoordinateRangeFlag() {
		return this.hasExtraDimension();
	}

  	public boolean hasExtraDimension() {
    	return jni.hasFourthDimension() || hasBins();
  	}

  	private SeismicKind loadFourthGrid() {
    	// The fourth field text is parsed with the file's depth-unit record; any result that is
    	// not a SeismicKind yields NONE.
    	MeterUnit depthUnits = (MeterUnit) context.loadRecord(MeterUnit.class);
    	final CurveProvider grid = Units.parse(
      		jni.getFourthField(), depthUnits);
    	if (grid instanceof SeismicKind) {
			return (SeismicKind) grid;
		}
    	return SeismicKind.NONE;
  	}

  	public CurveProvider getInlineField() {
		// Parsed again on each call from a fixed field name, with no depth-unit record.
		return Units.parse(strings[5], (MeterUnit) null);
	}

  	public Series getInlineAxis() {
		return new LinearAxis(
			getInlineField(),
      		this.jni.getDataInlineMin(),
      		this.jni.getDataInlineMax(),
      		this.jni.getSgInlineIncrement()
		);
	}

  	public CurveProvider getCrosslineField() {
		// Parsed on each call from the file's second field, so it follows the open file.
		return Units.parse(this.jni.getSecondField(), (MeterUnit) null);
	}

  	public Series getCrosslineAxis() {
		return new LinearAxis(getCrosslineField(),
      		this.jni.getDataCrosslineMin(),
      		this.jni.getDataCrosslineMax(),
      		this.jni.getSgCrosslineIncrement()
		);
	}

  	public SeismicKind getBinGrid() {
		return binGrid;
	}

  	public Series getFourthAxis() {
		return fourthAxis;
	}

  	public Series getBinAxis() {
		return binAxis;
	}

  	public Series getFourthDistribution() {
		return fourthDistribution;
	}

  	public LinearAxis getFourthRange(final SeismicKind fieldType) {
    	// A min of Integer.MAX_VALUE with a max of Integer.MIN_VALUE marks an empty data range; it
    	// becomes a one-value axis at 0 with the survey increment.
    	if (jni.getDataFourthMin() == Integer.MAX_VALUE
        	&& jni.getDataFourthMax() == Integer.MIN_VALUE) {
      		return new LinearAxis(fieldType, 0, 0, jni.getSgFourthIncrement());
    	}
    	return new LinearAxis(fieldType,
      		jni.getDataFourthMin(),
      		jni.getDataFourthMax(),
      		jni.getSgFourthIncrement());
  	}

  	private LinearAxis getFourthSurveyRange(final SeismicKind fieldType) {
    	// The same empty-range marker on the survey range gives a one-value axis at 0 with step 1.
    	if (jni.getSgFourthMin() == Integer.MAX_VALUE
        	&& jni.getSgFourthMax() == Integer.MIN_VALUE) {
      		return new LinearAxis(fieldType, 0, 0, 1);
    	}
    	return new LinearAxis(fieldType,
      		jni.getSgFourthMin(),
      		jni.getSgFourthMax(),
      		jni.getSgFourthIncrement());
  	}

  	public DugioJNI getJniHandle() {
		return jni;
	}

  	public boolean hasBins() {
		// A single bin does not count; only two or more bins do.
		return jni.getMaxBinCount() > 1;
	}

  	/** Gathers of the volume can be shown: it holds them (has bins). */
  	public boolean isDisplayed() {
		return isMultiDimensional();
	}

  	/** A volume with bins has a fourth dimension: it holds gathers. */
  	public boolean isMultiDimensional() {
		return hasBins();
	}

	@Override
	public boolean supportsTraces() {
		// Traces need a header brick, and transposed horizontal-slice files are excluded.
		return !jni.hasNoHeaderBrick() && !jni.isHorizontalSliceTranspose();
	}


	/**
	 * Reads count bricks from start into a new array; a failed native read returns null instead of
	 * a partial result.
	 */
	protected BrickData[] readBricks(final BrickWindow window, int start, int count, BrickData[] bricks, int startOffset) {
		int begin = start;
		BrickData[] readValues = new BrickData[count];
		// start at the header brick when it is not cached yet
		if(begin == 1 && startOffset == 1 && supportsTraces()){
			ByteArrayBrickSource headerBrick = (ByteArrayBrickSource) getElement(window, 0);
			if(headerBrick == null){
				begin = 0;
			}
		}

		if (loadBricks(window, begin, bricks, startOffset, readValues)) {
			return readValues;
		}
		return null;
	}

	/**
	 * Fills readValues from one window and returns false as soon as a native read fails. bricks
	 * holds what the caller already has, indexed by brick number minus startOffset; non-null
	 * entries are skipped and leave null in readValues.
	 */
	private boolean loadBricks(final BrickWindow window, final int firstBrick, BrickData[] bricks, int startOffset, BrickData[] readValues) {
		final int fix = readCount;
		final int inlineBrickIndex = window.columnIndex;
		final int crosslineBrickIndex = window.rowIndex;
		final int fourthBrickIndex = window.sliceIndex;

		// Brick offsets can be negative at the survey edge; they are clamped to 0 before being
		// mapped to line numbers.
		final int inlineOffset = survey.brickOffsetX(inlineBrickIndex);
		final int crosslineOffset = survey.brickOffsetY(crosslineBrickIndex);

		final int inlineSafe = Math.max(0, inlineOffset);
		final int crosslineSafe = Math.max(0, crosslineOffset);

		int inlineCrossValue = 0;
		// Only non-3D surveys pass a real inline value; 3D surveys keep 0.
		if (!isThreeD()) {
			inlineCrossValue = getInlineRange(InlineOption.EMPTY).roundedValue(inlineSafe);
		}
		final Series crosslineAxis = getCrosslineRange(CrosslineType.INSTANCE);
		final Series fourthAxis = hasExtraDimension() ? getFourthDistribution() : null;

		final int crosslineValue = crosslineAxis.roundedValue(crosslineSafe);
		// Without an extra dimension the brick's slice index is passed as it is; with one it is
		// mapped through the data range of the fourth axis.
		final int fourthValue = fourthAxis == null ? fourthBrickIndex : fourthAxis.roundedValue(fourthBrickIndex);

		final int tH = survey.getSizeX();
		final int tW = survey.getSizeY();
		// Number of bytes of one sample brick that the trace sources keep, taken from the codec
		// for a tH by tW block of traces.
		final int headerTraceSize = headers.getByteOffset(tH, tW);

		// Transposed files are read one brick per native call into one reused buffer; copyOfRange
		// gives each brick its own bytes, so the next read can overwrite the buffer.
		if (jni.isHorizontalSliceTranspose()) {
			byte[] data = new byte[jni.getSampleBrickBytes()];
			for (int i = 0; i < readValues.length; i++) {
				int brickNr = firstBrick + i;
				BrickData debugData = bricks[brickNr - startOffset];
				if(debugData == null){
					if (!jni.dugioJNI_read_bricks(inlineCrossValue, crosslineValue, fourthValue, brickNr, 1, data)) {
						return false;
					}
					byte[] brickData = Arrays.copyOfRange(data, 0, headerTraceSize);
					ByteBufferTraceSource sampleBrickReader = new ByteBufferTraceSource(tH, tW, 1, brickData, headers);
					readValues[i] = sampleBrickReader;
				}
				// A nonzero fix stops after the first brick.
				if(fix != 0) {
					break;
				}
			}
			return true;
		} else {
			// reading from brick 0 includes the header brick
			boolean hasHeaderBrick = firstBrick == 0;
			// The header brick is returned in readValues[0] only when the caller's range itself
			// starts at brick 0.
			boolean isSampleFirst = hasHeaderBrick && (startOffset == 0);
			// With count 3: firstBrick 0 and startOffset 1 reads 4 bricks and processes 3;
			// firstBrick 0 and startOffset 0 reads 3 and processes 2, slot 0 being the header;
			// firstBrick 2 reads and processes 3.
			int bricksToRead = readValues.length + (hasHeaderBrick && startOffset > 0 ? 1 : 0);
			int bricksToProcess = bricksToRead - (hasHeaderBrick ? 1 : 0);

			final int headerGatherSize = hasHeaderBrick ? jni.getHeaderBrickBytes() : 0;
			final int sampleGatherSize = bricksToProcess * jni.getSampleBrickBytes();
			// Header brick bytes come first in the buffer, then each sample brick in order.
			byte[] data = new byte[headerGatherSize + sampleGatherSize];
			if (!jni.dugioJNI_read_bricks(inlineCrossValue, crosslineValue, fourthValue, firstBrick, bricksToRead, data)) {
				return false;
			}
			// Files of version 3 and later end the read data with a trace bitmask; it is cached
			// once per window for isCached.
			if(jni.getFileVersion() >= 3) {
				if (!headerCache.containsKey(window.index)) {
					headerCache.put(window.index, extractTrailer(data));
				}
			}
			int dataIndex = 0;
			if (hasHeaderBrick) {
				// The header brick keeps one block per trace, tH * tW blocks in all. The read
				// position then moves by the file's header-brick size, not by this copy length.
				int headerSize = tH * tW * BufferSampleReader.blockSize;
				byte[] headerBrick = Arrays.copyOfRange(data, 0, headerSize);
				ByteArrayBrickSource readerData = new ByteArrayBrickSource(headerBrick);
				if(isSampleFirst) {
					readValues[0] = readerData;
					if(fix != 0) {
						setElement(window, 0, readerData);
					}
				} else {
					// Stored in window slot 0, so the getElement check in readBricks finds it and
					// later calls do not read it again.
					setElement(window, 0, readerData);
				}
				dataIndex += jni.getHeaderBrickBytes();
			}

			// sample bricks start at brick 1
			final int sampleStart = firstBrick == 0 ? 1 : firstBrick;
			byte[] buffer = null;
			for (int i = 0; i < bricksToProcess; i++) {
				BrickData debugData = bricks[(sampleStart + i) - startOffset];
				if(debugData == null) {
					int firstOffset = dataIndex;
					int nextOffset = firstOffset + headerTraceSize;
					int lastSlice = (sampleStart + i) - 1;

					final int fromIndex = lastSlice * brickSize;
					// trCount clamps the last brick: 1000 samples and a brickSize of 64 give, for
					// brick 16, fromIndex 960 and 40 samples.
					int trCount = Math.min(brickSize, jni.getDataSampleCount() - fromIndex);
					// Only headerTraceSize bytes of each brick's slot are copied.
					buffer = Arrays.copyOfRange(data, firstOffset, nextOffset);
					ByteBufferTraceSource debugBrick = new ByteBufferTraceSource(tH, tW, trCount, buffer, headers);
					// Results shift by one when slot 0 already holds the header brick.
					readValues[(isSampleFirst ? 1 : 0) + i] = debugBrick;
				}
				// The position moves past every brick, skipped or not, so each brick's offset
				// stays aligned with the buffer.
				dataIndex += jni.getSampleBrickBytes();
				if(fix != 0) {
					break;
				}
			}
			return true;
		}
	}


	/**
	 * The bitmask sits just before the final int of the data: ceil(traceBytes / 8) bytes, where
	 * traceBytes is tH * tW from version 5 on, else tW * tW. Only the first ceil(tH * tW / 8)
	 * bytes are returned; with tH = tW = 8 in version 5 that is 8 bytes starting at length - 4 -
	 * 8.
	 */
	private byte[] extractTrailer(byte[] data) {
		int tH = survey.getSizeX();
		int tW = survey.getSizeY();

		int traceBytes = jni.getFileVersion() >= 5 ? tH * tW : tW * tW;
		int headerBytes = MathUtil.ceilDiv(traceBytes, Byte.SIZE);
		int headerOffset = data.length - Integer.BYTES - headerBytes;

		int sampleHeaderBytes = MathUtil.ceilDiv(tH * tW, Byte.SIZE);
		int headerEnd = headerOffset + sampleHeaderBytes;

		return Arrays.copyOfRange(data, headerOffset, headerEnd);
	}

	@Override
	protected boolean isCached(final int gatherIndex, final int traceIndex) {
		// The superclass decides first; the bitmask can only turn a cached trace into an uncached
		// one.
		if (!super.isCached(gatherIndex, traceIndex)) {
			return false;
		}
		if(jni.getFileVersion() < 3 || jni.isHorizontalSliceTranspose()){
			return true;
		}
		byte[] headers = (byte[]) headerCache.get(gatherIndex);
		// A window with no stored bitmask counts every trace the superclass has as cached.
		if(headers == null){
			return true;
		}
		// Bit traceIndex % 8 of byte traceIndex / 8, e.g. trace 10 is bit 2 of byte 1.
		return (headers[traceIndex / Byte.SIZE] & (1) << traceIndex % Byte.SIZE) != 0;
	}

	/** Callers name getTrace(row, col, slice), the trace's header, also getHeader. */
	public HeaderAccessor getHeader(final int row, final int col, final int slice) {
		return getTrace(row, col, slice);
	}

	public Extent createBrickReader() {
    	// Each call builds a new JniSampleFormat over the same native handle.
    	return new JniSampleFormat(jni);
  	}

  	public void close() {
		jni.dugioJNI_close();
	}

	/** Callers name close (giving the file back) also release. */
	public void release() {
		close();
	}

  	@Override
  	protected void finalize() throws Throwable {
    	// Closes the native handle again when the object is collected, even after close or
    	// release.
    	jni.dugioJNI_close();
  	}

  	@Override
  	public String toString() {
		return jni.toString();
	}

  	public LinearAxis getFieldRange(final CurveProvider field) {
		// The data range of the fourth dimension in the volume's own fourth kind, relabeled with
		// the given field.
		return new LinearAxis(field, getFourthRange(fourthGrid));
	}

  	public LinearAxis getCoordinateRange() {
		return new LinearAxis(getCoordinateSystem(), getSampleGrid());
	}

	@Override
	protected Object[] loadBricks(final BrickWindow window, int start, int count, Object[] bricks, int startOffset) {
		// The array must really be a BrickData[]; a plain Object[] makes the cast throw
		// ClassCastException.
		return readBricks(window, start, count, (BrickData[]) bricks, startOffset);
	}


	private static String decodeString(final char[] encodedChars) {
		int i = 0;
		for (final int len = encodedChars.length; i < len; i++) {
			char key;
			final int rem = i % 5;
			switch (rem) {
				case 0:
					key = 117;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 101;
					break;
				default:
					key = 22;
					break;
			}
			encodedChars[i] ^= key;
		}
		return new String(encodedChars).intern();
	}

	private static char[] xorChars(final String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x16;
		}
		return chars;
	}

	/**
	 * Six fixed strings, built once at class load: three header keys for getVoxelOf, the value
	 * compared with the second field, the validation message and the inline field name.
	 */
	private static String[] strings = { decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")) };

	/**
	 * When nonzero, open, the constructor, getVoxelOf and loadBricks take the other paths noted
	 * there.
	 */
	public static int readCount;

}
