/*
 * Exportable 2-D product whose derived value maps line names to Volume2DLine objects. open reads
 * lines from a file into brick lines and records non-identity statistics transforms as metadata;
 * the constructors index lines by name and set up sourceTask from derived. Line queries, pick
 * predicates, range helpers and the 3-D conversion read that map, and copyWith2 and its callers
 * build new products from a binding on it. Export reopens lines in buildGatherMap and runs line
 * tasks from createTaskRunner.
 */
package com.valrinix.experimental.viewer.model.volume;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.LocatedSample2;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.dugio.BrickLine2D;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioTasks;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.TaskRunner;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.ConstantSeries;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.process.AffineTransform2D;
import com.valrinix.experimental.viewer.model.VolumeViewModel;
import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.logging.ProgressListener;

import fj.F;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Volume2DProduct extends ExportableVolumeProduct {
	/**
	 * Model returned by getModel and getState, and by getListener for package code.
	 */
	private final Volume2DModel listener = new Volume2DModel(this);
    /**
     * Set in the constructor by combining the default options thunk with derived through
     * Volume2DLineIndexer.
     */
    public final Thunk sourceTask;
    /** The product's lines by name (derived), as the line lists read them. */
    public final ValueWrapper lineMap = derived;
    /** The product's source value, half of a line item's data key (Volume2DLineItem). */
    public final ValueWrapper binding = source;
    /** The line map (lineMap) under the chain the 2-D model reads it by: contextMapping.getSettings().getSettingValue(). */
    public final LineSettings contextMapping = new LineSettings();
    /**
     * getSettings returns this same object, so the chain ends in getSettingValue, which reads
     * lineMap at call time.
     */
    public final class LineSettings {
        public LineSettings getSettings() { return this; }
        public Object getSettingValue() { return lineMap.getValue(); }
    }
    /**
     * Built once at class load and used as the source value's name in the list constructor.
     */
    private static String encoded = xorDecode(toXorChars(""));

    /**
     * Opens the listed lines' volumes from sourceFile and wraps them as brick lines with no curve;
     * the product takes the file and the file's name.
     */
    public static Volume2DProduct open(String tag, File sourceFile, VolumeViewModel vivid, List seissmicLines) throws IOException {
		boolean flag = VolumeProduct.createdCount != 0;
		List lines = new ArrayList(seissmicLines.size());
		HashMap stats = new HashMap();

		for (Iterator iter = seissmicLines.iterator(); iter.hasNext(); ) {
			SeismicLine sl = (SeismicLine) iter.next();
			DugioVolume v = DugioReaderFactory.openForLine(sl, sourceFile, null);
			lines.add(BrickLine2D.create(sl, CurveProvider.NONE, v));

			// Only lines whose statistics transform is not the identity go into stats, keyed by
			// line name; metadata is set only when at least one such line exists.
			AffineTransform2D transform = v.getStatistics();
			if (!transform.isIdentity()) {
				stats.put(sl.getName(), transform);
			}
			if (flag) break;
		}

		Volume2DProduct product = new Volume2DProduct(vivid, lines);
		product.setFile(sourceFile);
		product.setName(sourceFile.getName());
		if (!stats.isEmpty()) {
			product.metadata.setValueNotify(stats);
		}

		return product;
	}

	/**
	 * A null list gives an empty map; a repeated line name replaces the earlier entry.
	 */
	private static Map indexByLine(List lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		HashMap map = new HashMap();
		if (lines != null) {
			Iterator iter = lines.iterator();
			while (iter.hasNext()) {
				Volume2DLine l = (Volume2DLine) iter.next();
				map.put(l.getSeismicLine().getName(), l);
				if (flag) break;
			}
		}
		return map;
	}

	public Volume2DProduct(VolumeViewModel state, ValueWrapper value) {
		super(state, value);
		// Field initialisers such as lineMap and binding run after super returns, so derived and
		// source are already set when they and this line read them.
		this.sourceTask = Thunk.defaultOptions().evaluate().combine(derived, new Volume2DLineIndexer(this, state));
	}

	public Volume2DProduct(VolumeViewModel state, List l) {
		this(state, new ObservableValue(encoded, indexByLine(l)));
	}

    @Override
	public AbstractVolumeModel getModel() {
		return this.listener;
	}

	/** The 2-D survey (getSourceConfig) the product is made from. */
	public VolumeViewModel getGeoSource() {
		return (VolumeViewModel) getSourceConfig();
	}

	/** The survey model the product belongs to, as the line items key their data by it. */
	public VolumeViewModel getParentProduct() {
		return getGeoSource();
	}

	/** Whether the product holds any line to work on. */
	public boolean isUsable() {
		return !getLines().isEmpty();
	}

	public List getLines() {
		// Returns a new list, so changing it leaves the map alone; order follows the map's
		// iteration.
		return new ArrayList(((Map) this.derived.getValue()).values());
	}

	public Volume2DLine getLine(String tag) {
		// Returns null when no line has that name.
		return (Volume2DLine) ((Map) this.derived.getValue()).get(tag);
	}

	@Override
	public SeismicUnit getVolumeType() {
		// An empty map gives SeismicUnit.NONE instead of failing on get(0); otherwise the first
		// line in map order decides the unit.
		if (this.getLines().isEmpty()) return SeismicUnit.NONE;
		Volume2DLine volume2DLine = (Volume2DLine)this.getLines().get(0);
		return (volume2DLine == null) ? null : (SeismicUnit)volume2DLine.getUnit();
	}

	@Override
	public LocatedSample2 getLocatedSample() {
		// An empty map gives null.
		if (this.getLines().isEmpty()) return null;
		Volume2DLine volume2DLine = (Volume2DLine)this.getLines().get(0);
		return (volume2DLine == null) ? null : (LocatedSample2)volume2DLine.getSample();
	}

	/**
	 * Auto-picked data is recognised by a millisecond unit; an empty map gives false.
	 */
	protected boolean hasAutoPicks(Map lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		Iterator iditer = lines.values().iterator();

		while (iditer.hasNext()) {
			if (((Volume2DLine)iditer.next()).getUnit() == MillisecondUnit.MILLISECOND) return true;
			if (flag) {
				break;
			}
		}
		return false;
	}

	/**
	 * Repicked data is recognised by a metre unit; an empty map gives false.
	 */
	protected boolean hasRePicks(Map lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		Iterator iditer = lines.values().iterator();
		while (iditer.hasNext()) {
			Volume2DLine volume2DLine = (Volume2DLine)iditer.next();
			if (volume2DLine.getUnit() == DistanceUnit.METRE) {
				return true;
			}
			if (flag) {
				break;
			}
		}
		return false;
	}

	@Override
	public CurveProvider getSeismicInfo() {
		// An empty map gives CurveProvider.NONE.
		if (this.getLines().isEmpty()) return CurveProvider.NONE;
		Volume2DLine volume2DLine = (Volume2DLine)this.getLines().get(0);
		return (volume2DLine == null) ? null : volume2DLine.getInfo();
	}

	/**
	 * Lines whose sample is not a NullNode are skipped by continue; kept lines are wrapped as
	 * trace lists of the requested kind over their trace axis.
	 */
	public List linesOfKind(SeismicUnit kind) {
		boolean flag = VolumeProduct.createdCount != 0;
		List lines = this.getLines();
		ArrayList exports = new ArrayList(lines.size());
		Iterator iter = lines.iterator();

		while (iter.hasNext()) {
			Volume2DLine l = (Volume2DLine) iter.next();
			if (!(l.getSample() instanceof NullNode)) {
				continue;
			}
			exports.add(new Volume2DTraceList(this, l.getTraceAxis(), l, kind));
			if (flag) {
				break;
			}
		}
		return exports;
	}

	/**
	 * A line must exist under l's name, or getLine returns null and getTraceAxis throws. The x
	 * axis copies the trace axis as ints, so traces 100 to 500 at step 2 give LinearAxis(xAxis,
	 * 100, 500, 2); y is a ConstantSeries of 1.0 on the empty reference's y axis.
	 */
	public Volume3D toVolume3D(SeismicLine l) {
		Volume2DLine line = getLine(l.getName());
		GeoReference geo = GeoReference.EMPTY;
		ConstantSeries z = new ConstantSeries(geo.yAxis, 1.0);

		Series geometry = line.getTraceAxis();
		LinearAxis xTransform = new LinearAxis(geo.xAxis, geometry.getStartInt(), geometry.getEndInt(), geometry.getStepInt());

		Series samples = line.getSamples();
		return new LineBackedVolume3D(this, geo, xTransform, z, samples, line.getInfo(), line);
	}

	public Volume2DProduct copyWith2(ValueWrapper handler) {
		// The derived map is rebound through writeIntBinding with the handler, then copyStateFrom
		// copies state from this product.
		Volume2DProduct product = new Volume2DProduct(this.getViewModel(), this.derived.writeIntBinding(handler));
		product.copyStateFrom(this);
		return product;
	}

	public Volume2DProduct processAsVolume2D(ValueWrapper value) {
		// Processing runs the value through Volume2DProcessMapper, while filterAsVolume2D uses
		// Volume2DFilterMapper; both keep the 2-D type.
		return copyWith2(value.map(new Volume2DProcessMapper(this)));
	}

	public Volume2DProduct filterAsVolume2D(ValueWrapper filter) {
		return copyWith2(filter.map(new Volume2DFilterMapper(this)));
	}

	/**
	 * Gives the smallest sample start over the lines, for example 0 for lines starting at 0 and 4;
	 * an empty list leaves Float.MAX_VALUE.
	 */
	public float minStart(List lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		float f = Float.MAX_VALUE;
		Iterator iter = lines.iterator();

		while (iter.hasNext()) {
			Volume2DLine line = (Volume2DLine) iter.next();
			Series s = line.getSamples();
			if (s.getStart() < f) {
				f = (float) s.getStart();
			}
			if (flag) {
				break;
			}
		}
		return f;
	}

	/**
	 * Gives the smallest sample end over the lines; an empty list leaves Float.MAX_VALUE.
	 */
	public float minEnd(List lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		float f = Float.MAX_VALUE;
		Iterator iter = lines.iterator();

		while (iter.hasNext()) {
			Volume2DLine line = (Volume2DLine) iter.next();
			Series s = line.getSamples();
			if (s.getEnd() < f) {
				f = (float) s.getEnd();
			}
			if (flag) {
				break;
			}
		}
		return f;
	}

	/**
	 * Compares getMaximum, not getEnd, starting from Float.MIN_VALUE, the smallest positive float,
	 * so an empty list or one whose maxima are all zero or negative returns Float.MIN_VALUE.
	 */
	public float maxEnd(List lines) {
		boolean flag = VolumeProduct.createdCount != 0;
		float f = Float.MIN_VALUE;
		Iterator iter = lines.iterator();

		while (iter.hasNext()) {
			Volume2DLine line = (Volume2DLine) iter.next();
			Series s = line.getSamples();
			if (s.getMaximum() > f) {
				f = (float) s.getMaximum();
			}
			if (flag) {
				break;
			}
		}
		return f;
	}

	@Override
	public VolumeType getType() {
		return VolumeType.Vol2D;
	}

	@Override
	protected F createMapper() {
		return new Volume2DLineCollector(this);
	}

	@Override
	protected F createReducer() {
		return new Volume2DStatsCollector(this);
	}

	@Override
	protected TaskRunner createTaskRunner(List lines, File f, ProgressListener listener) throws IOException {
		// Line tasks are built here, whereas gathers products build gather tasks.
		return DugioTasks.buildLineTasks(lines, null, f, listener);
	}

	@Override
	protected Map buildGatherMap(List lines, File f) throws IOException {
		boolean flag = VolumeProduct.createdCount != 0;
		ArrayList brickLines = new ArrayList(lines.size());
		Iterator iter = lines.iterator();

		while (iter.hasNext()) {
			Volume2DLine line = (Volume2DLine)iter.next();
			SeismicLine geo = line.getSeismicLine();
			// Reopens the line's volume from file f as a plain brick line with no curve, then
			// indexes the result by name.
			DugioVolume v = DugioReaderFactory.openForLine(geo, f, null);
			brickLines.add(BrickLine2D.create(geo, CurveProvider.NONE, v));
			if (flag) {
				break;
			}
		}
		return indexByLine(brickLines);
	}

	/**
	 * Type B means repicked (metre) data and type A means auto-picked (millisecond) data; the
	 * argument must be the name-to-line map.
	 */
	@Override
	protected boolean matchesTypeB(Object obj) {
		return this.hasRePicks((Map) obj);
	}

	@Override
	protected boolean matchesTypeA(Object obj) {
		return this.hasAutoPicks((Map) obj);
	}

	@Override
	public VolumeProduct toVolumeView(ValueWrapper filter) {
		return this.filterAsVolume2D(filter);
	}

	@Override
	public VolumeProduct process(ValueWrapper entry) {
		return this.processAsVolume2D(entry);
	}

	@Override
	public VolumeProduct copyWith(ValueWrapper entry) {
		return this.copyWith2(entry);
	}

	@Override
	public AbstractVolumeRenderer getState() {
		return this.getModel();
	}

	/**
	 * Gives package classes the product's private model.
	 */
	static Volume2DModel getListener(Volume2DProduct volume2DProduct) {
		return volume2DProduct.listener;
	}

    /**
     * Only a one-character string is altered, its character XORed with 59; strings of any other
     * length are returned as they are.
     */
    private static char[] toXorChars(String s) {
		char[] chars2 = s.toCharArray();
		if (chars2.length ==  1) {
			char[] charArray = chars2;
			char charArray2 = charArray[0];
			char c2 = (char) (charArray2 ^ 59);
			charArray[0] = c2;
		}
		return chars2;
	}

	// Reverses the XOR masking of the stored string constant.
	private static String xorDecode(char[] chars2) {
		char[] array = chars2;
		int length = chars2.length;
		for (int i = 0; i < length; i++) {
			int key;
			// The key repeats every five positions, and the result is interned.
			switch (i % 5) {
				case 0:
					key = 116;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 103;
					break;
				case 3:
					key = 66;
					break;
				default:
					key = 59;
					break;
			}
			array[i] ^= key;
		}
		return new String(array).intern();
	}
}
