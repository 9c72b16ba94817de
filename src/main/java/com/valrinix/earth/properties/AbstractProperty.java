/*
 * Base for a property field defined over an Extent2, which turns point, profile and grid queries
 * into calls on the subclass's evaluateProperty, evaluateProfile and registered GridSource
 * readers. applyExtents derives the centre location, three axis sequences and the coordinate
 * system, then registers one AxisReader per axis, so the extents must be applied before any
 * evaluation or sampling. Grid requests go from sampleValues through sampleOrdered and
 * sampleChecked to sampleSegment, which splits them along the line geometry, and then to
 * findReader, which picks the first covering reader and keeps results in a static cache shared by
 * every instance. Loading goes through loadSafe, which tries loadPrimary and otherwise
 * loadFallback, and the PropertyField methods at the end only forward to these paths.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.arbline.ArblinePath;
import com.valrinix.earth.location.arbline.LineSegment;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.properties.source.reader.AxisReader;
import com.valrinix.earth.properties.source.reader.GridSource;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.earth.well.curve.WellSeismicCalc;
import com.valrinix.lib.math.LinearInterpolator;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Document;
import com.valrinix.util.CacheRegistry;
import com.valrinix.util.DoublePoint;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.WeakHashSet;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.math.QuantileFunction;
import com.valrinix.util.math.QuantileUtils;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import hep.aida.bin.QuantileBin1D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import org.apache.commons.lang.NotImplementedException;
import org.jscience.physics.units.Unit;

public abstract class AbstractProperty extends Observable implements PropertyField {
	public static int flowGuard;
	public static int enableDebugging;

	/**
	 * Ordered GridSource list that findReader scans front to back, taking the first that covers a
	 * request; prependReader inserts at index 0, so the newest prepended reader is tried first.
	 */
	private List readers = new ArrayList();
	/**
	 * Static, so the interning that findReader does is shared across every property instance, and
	 * equal requests from different properties resolve to one object.
	 */
	private static final WeakHashSet canonicalizer = new WeakHashSet();
	/**
	 * Value treated as the null marker and used as the fill value; NaN by default, which is why
	 * matchesConstant tests NaN separately.
	 */
	private double constantValue = Double.NaN;

	@Override
	public Extent2 getExtents() {
		return extents;
	}

	public Space getLocation() {
		return getRawLocation();
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The point is first normalised against the location, then its first N ordinates are copied
	 * into X, Y, Z, W, where N is the dimension of the raw location; e.g. a three-dimensional
	 * location fills X, Y and Z only. Needs non-null extents, since the location comes from them.
	 */
	public double evaluateAt(Coordinate point) {
		point = this.getLocation().normalize(point);
		Property p = new Property();
		switch (this.getRawLocation().size()) {
		case 4:
			p.setX(point.ordinateAt(0));
			p.setY(point.ordinateAt(1));
			p.setZ(point.ordinateAt(2));
			p.setW(point.ordinateAt(3));
			return evaluateProperty(p);
		case 2:
			p.setX(point.ordinateAt(0));
			p.setY(point.ordinateAt(1));
			return evaluateProperty(p);
		case 3:
			p.setX(point.ordinateAt(0));
			p.setY(point.ordinateAt(1));
			p.setZ(point.ordinateAt(2));
			return evaluateProperty(p);
		// Locations of any other dimension are evaluated with an empty Property.
		default:
			return evaluateProperty(p);
		}
	}

	private Extent2 extents;
	private String name;

	/**
	 * The name may be null, as the single-argument constructor passes; every derived field is set
	 * by applyExtents.
	 */
	public AbstractProperty(String name, Extent2 extent) {
		this.name = name;
		applyExtents(extent);
	}

	@Override
	public void setExtents(Extent2 extents) {
		// Only an assertion; with assertions off a null value reaches applyExtents, which then
		// clears the location, range and axes.
		assert extents != null;
		applyExtents(extents);
	}

	/**
	 * Derives the location from the centre of the extents, then the three axis sequences from
	 * extents 0, 1 and 2, so a non-null Extent2 needs at least three children; the coordinate
	 * system is looked up from that location, and readers are registered last because they are
	 * built from this property.
	 */
	protected void applyExtents(Extent2 extents) {
		this.extents = extents;
		setLocation(extents == null ? null : extents.getCentre());
		if (getRawLocation() != null) {
			setAxis(((Extent) extents.get(0)).getSequence());
			setSecondAxis(((Extent) extents.get(1)).getSequence());
			setThirdAxis(((Extent) extents.get(2)).getSequence());
			setRange(CoordinateSystem.lookup(getRawLocation()));
			initReaders();
			// With debugFlag at zero, the default, this return keeps the derived values; the
			// clearing below then runs only for a null location.
			if (debugFlag == 0) {
				return;
			}
		}
		setRange(null);
		setAxis(null);
		setSecondAxis(null);
		setThirdAxis(null);
	}

	/*
	 * Registers one reader per axis, the reader for axis 2 last so that it ends up first.
	 */
	private void initReaders() {
		assert getExtents() != null;
		// Runs at most once per instance: later calls to setExtents keep the readers built the
		// first time.
		if (readersInitialized) {
			return;
		}
		try {
			// Refuses to run if readers were added before the extents were first applied.
			if (getReaders().size() > 0) {
				throw new IllegalStateException(strings[11]);
			}
			// With four extents the loop prepends readers for axes 0, 1 and 3, giving [3, 1, 0],
			// and the line after it makes [2, 3, 1, 0]. The axis 2 reader is added even when there
			// are fewer than three extents.
			for (int i = 0; i < getExtents().size(); i++) {
				if (i != 2) {
					prependReader(new AxisReader(this, i));
				}
				if (debugFlag != 0) {
					break;
				}
			}
			prependReader(new AxisReader(this, 2));
		} finally {
			// Set in finally, so an initialisation that throws is not retried either.
			readersInitialized = true;
		}
	}

	/**
	 * Called by loadSafe only when the requested extents share their centre with this property's
	 * own extents.
	 */
	protected abstract void loadPrimary(
			ProgressListener progressListener,
			Document				doc, 
			Criteria				ca, 
			Extent2 				extents,
			String[]				fakeNames);
	/**
	 * Called by loadSafe when the centres differ or loadPrimary throws any Exception.
	 */
	protected abstract void loadFallback(
			ProgressListener progressListener,
			Document				doc, 
			Criteria				criteria, 
			Extent2 				extents,
			String[]				fakeNames);

	/**
	 * Single point evaluator that evaluateAt, valueAt and evaluate all reach.
	 */
	public abstract double evaluateProperty(Property point);

	/**
	 * Supplies the names used by the load methods that take none.
	 */
	protected abstract String[] defaultNames(Document			doc);

	/**
	 * Returns the values along one dimension through the given point; getValuesFor, sampleAt and
	 * sample all forward here.
	 */
	public abstract double[] evaluateProfile(int dimension, Property point);
	
	/**
	 * Kept in step with executor by setThreadCount: positive exactly when an executor exists, as
	 * its final assertion checks.
	 */
	private int threadCount = 0;
	private ThreadPoolExecutor executor;
	private boolean readersInitialized;
	/**
	 * Location, range and the three axis sequences are all written by applyExtents and read
	 * through the getters.
	 */
	protected Space location;
	protected CoordinateSystem range;
	protected DoubleRange axis;
	protected DoubleRange secondAxis;
	protected DoubleRange thirdAxis;

	@Override
	public String toString() {
		return strings[18] + getName() + "\n" + strings[19]
				+ getClass().getSimpleName() + "\n" + getExtents().toString();
	}

	public boolean containsSegment(Coordinate worldA, Coordinate worldB,
			Coordinate geoA) {
		return acceptsSegment(worldA, worldB, geoA);
	}

	/**
	 * Compares the grid's first cell with a direct evaluation at vertex 0, and its last cell (last
	 * row, at the index of row 0's last column) with an evaluation at vertex 2; a mismatch is only
	 * logged and the grid is used anyway.
	 */
	private void checkBounds(ResampledGrid sampleSegment) {
		Coordinate vertex0 = sampleSegment.getGeometry().getVertex0();
		double evaluateAt = evaluateAt(vertex0);
		// Empty grids are not checked, and NaN evaluations are skipped because there is nothing to
		// compare.
		if (sampleSegment.getDoubles().length > 0
				&& sampleSegment.getDoubles()[0].length > 0) {
			if (!Double.isNaN(evaluateAt)) {
				double doubleAt0 = sampleSegment.getDoubles()[0][0];
				if (!MathUtil.approxEquals(evaluateAt, doubleAt0)) {
					logger.warning(getName() + strings[15]);

				}
			}
			Coordinate vertex2 = sampleSegment.getGeometry().getVertex2();
			double evaluateAt2 = evaluateAt(vertex2);
			if (!Double.isNaN(evaluateAt2)) {
				double actual = sampleSegment.getDoubles()[sampleSegment
						.getDoubles().length - 1][sampleSegment.getDoubles()[0].length - 1];
				if (!MathUtil.approxEquals(evaluateAt2, actual)) {
					logger.warning(getName() + strings[14]);

				}
			}
		}
	}

	/**
	 * Default returns the request unchanged; subclasses may override it.
	 */
	protected Simplex adjustRequest(Simplex request) {
		return request;
	}

	/**
	 * Both maps are static and wrapped in synchronizedMap, so every instance shares them and
	 * single get and put calls are atomic; reset and invalidate on any one property clear them for
	 * all.
	 */
	private static final Map sharedCache = Collections.synchronizedMap(CacheRegistry.createMemoryScaledMap(decodeString(toCharArray("")),500));
	/**
	 * Maps each interned Simplex request to the ResampledGrid that findReader sampled for it.
	 */
	private static Map readerCache = Collections.synchronizedMap(CacheRegistry.createMemoryScaledMap(decodeString(toCharArray("")),5));

	/**
	 * The pool threads come from a NamedThreadFactory in a new group under the caller's group; the
	 * factory is set before any task is submitted, and ThreadPoolExecutor creates threads only on
	 * demand, so every pool thread comes from it.
	 */
	private void createExecutor() {
		ThreadGroup threadGroup = new ThreadGroup(Thread.currentThread()
				.getThreadGroup(), strings[7]);
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);
		executor.setThreadFactory(new NamedThreadFactory(
				strings[8], true, 1,
				threadGroup));
	}
	
	public int getThreadCount() {		
		return threadCount;
	}

	@Override
	public synchronized void reset() {
		logger.fine(strings[17]+getName());
		readerCache.clear();
		if (executor!=null) {
			stopExecutor();
			createExecutor();
		}
		sharedCache.clear();
	}

	public void onExtentsChanged(Extent2 extents) {
	}

	/**
	 * Uses the current extents of this property.
	 */
	public void configureThreads(int work) {
		setThreadCount(work,extents);
	}
	/**
	 * A positive count creates a two-thread executor if none exists; zero or a negative count
	 * shuts down any existing one.
	 */
	public synchronized void setThreadCount(int work,Extent2 extent) {
		threadCount = work;
		if (work > 0) {
			if (executor == null) {
				createExecutor();
				if (debugFlag != 0) {
					stopExecutor();
				}
			}
		} else {
			if (executor != null) {
				stopExecutor();
			}
		}
		assert (getThreadCount() > 0) == (executor != null);
	}

	/**
	 * Nulling the field afterwards lets createExecutor build a fresh pool the next time it is
	 * needed.
	 */
	private void stopExecutor() {
		executor.shutdownNow();
		executor = null;
	}

	public static Map getSharedCache() {
		return sharedCache;
	}

	/**
	 * Also read by filledArray, matchesConstant, getDefaultValue and isNullValue.
	 */
	public void setConstantValue(double value) {
		constantValue = value;
	}
	public double getConstantValue() {
		return constantValue;
	}

	private static Logger logger = Logger.getLogger(AbstractProperty.class.getName());

	public AbstractProperty(Extent2 extent) {
		this(null,extent);
	}

	private void setLocation(Space location) {
		this.location = location;
	}

	protected Space getRawLocation() {
		return location;
	}

	protected void setRange(CoordinateSystem range) {
		this.range = range;
	}

	protected CoordinateSystem getRange() {
		return range;
	}

	public CoordinateSystem getCoordinateSystem() {
		return getRange();
	}
	
	/*
	 * Default data keys, shared with subclasses.
	 */
	protected static final String firstKey;
	protected static final String thirdKey;
	protected static final String secondKey;

	private void setAxis(DoubleRange axis) {
		this.axis = axis;
	}
	protected DoubleRange getAxis() {
		return axis;
	}
	private void setSecondAxis(DoubleRange secondAxis) {
		this.secondAxis = secondAxis;
	}
	protected DoubleRange getSecondAxis() {
		return secondAxis;
	}
	protected DoubleRange getThirdAxis() {
		return thirdAxis;
	}
	private void setThirdAxis(DoubleRange thirdAxis) {
		this.thirdAxis = thirdAxis;
	}

	/**
	 * Every load overload ends in loadSafe; those without explicit names take defaultNames(doc),
	 * and those without extents use this property's own.
	 */
	public void loadDocument(Document doc, String[] fakeNames) {
		loadWithContext(doc, null,fakeNames);
	}

	public void loadWithLogger(ProgressListener progressListener, Document doc) {
		loadSafe(progressListener, doc, null, getExtents(),defaultNames(doc));
	}

	public void loadWithLoggerAndExtents(
			ProgressListener progressListener, Document doc, Extent2 extenters) {
		loadSafe(progressListener, doc, null, extenters,defaultNames(doc));
	}

	public void loadDefault(Document doc) {

		loadFull(doc, null, getExtents(),defaultNames(doc));
	}
	
	public void loadPair(Document doc, String first, String second) {
		loadWithContext(doc, null, new String[]{first,second});
	}

	/**
	 * Uses the first and second default keys as the names.
	 */
	public void loadWithExtents(Document doc, Extent2 ranges) {
		loadFull(doc, null, ranges,
				new String[] { firstKey, secondKey });
	}

	public void loadWithContext(Document doc, Criteria ca,String[] fakeNames) {
		loadFull(doc,ca,getExtents(),fakeNames);
	}

	public void loadFull(Document							doc, 
			Criteria									ca, 
			Extent2								extents,
			String[]									fakeNames) {
		loadSafe(null,doc,ca,extents, fakeNames);
	}
	
	/**
	 * Samples a grid where a to b runs along ordinate 0 of the line and b to c runs along the
	 * first ordinate in which they differ. Rows are collected in pieces that never cross more than
	 * one segment of the line geometry, each from findReader, and exactly update rows are returned
	 * (zero counts as one).
	 */
	public ResampledGrid sampleSegment(Coordinate a,Coordinate b,
			Coordinate c, int update, int subSample) {
		assert checkOrdering(a, b);
		a = (Coordinate) a.clone();
		b = (Coordinate) b.clone();
		c = (Coordinate) c.clone();
		assert a.getAxisList().getArbLine() != null;
		// Index of the ordinate that varies between b and c; subSample points are spread over it,
		// e.g. 1000 to 1200 with subSample 5 gives a step of 50.
		int diff = b.indexOfDifference(c);
		double end = this.getRawLocation().normalize(c).getOrdinate(
				diff), start = this.getRawLocation().normalize(b).getOrdinate(
				diff);
		DoubleRange axis = new DoubleRange(start, end,
				(end - start) / (subSample - 1.0));
		assert axis.countIntervals() == subSample;

		ArblinePath geometry = b.getAxisList().getArbLine().getGeometry();
		double start2 = a.getOrdinate(0), end2 = b.getOrdinate(0);
		// A single level places one row at a's ordinate 0; otherwise the rows run evenly from a to
		// b, e.g. 0 to 300 with 4 levels gives a step of 100.
		int levels = update == 0 ? 1 : update;
		DoubleRange rangeX = null;
		if (levels == 1) {
			rangeX = DoubleRange.singleton(start2);
			if (debugFlag != 0) {
				Memento.debugFlag++;
				rangeX = new DoubleRange(start2, end2, (end2 - start2) / (levels - 1));
			}
		} else {
			rangeX = new DoubleRange(start2, end2, (end2 - start2) / (levels - 1));
		}
		List fa = new ArrayList();
		// sta and end3 mark the current piece along ordinate 0, and innerA is c shifted to the
		// piece's end so the third vertex keeps c's other ordinates.
		Coordinate sta = (Coordinate) a.clone();
		Coordinate end3 = (Coordinate) a.clone();
		Coordinate innerA = (Coordinate) c.clone();
		innerA.setOrdinate(0, a.getOrdinate(0));
		// Continues while sta lies on the same side of b as a did, so the walk works in either
		// direction along ordinate 0.
		while (sta.getOrdinate(0) < b.getOrdinate(0) == a.getOrdinate(0) < b
				.getOrdinate(0)) {
			// Caps the piece at the end of the current line segment or at b, whichever comes
			// first.
			double dip = this.clampOrdinate(geometry, end2, rangeX, sta);
			end3.setOrdinate(0, dip);
			innerA.setOrdinate(0, dip);
			
			double startOrdinate = sta.getOrdinate(0);
			double endOrdinate = end3.getOrdinate(0);
			int startIndex = rangeX.indexOf3(startOrdinate);
			int endIndex = rangeX.indexOf3(endOrdinate);
			// Number of row positions covered by the piece, inclusive of both ends; e.g. indices 2
			// and 5 give 4 rows.
			int update1 = Math.abs(endIndex - startIndex + 1);
			// A one-row piece is sampled at its end ordinate, so sta is moved there.
			if (update1 == 1) {
				sta.setOrdinate(0, end3.getOrdinate(0));
			}
			ResampledGrid interior = this.findReader(
					new Simplex(this, sta, end3, innerA)).resample(sta,end3,innerA,update1,subSample);
			
			for (float[] s:interior.getFloats()) {
				fa.add(s);
				if (debugFlag != 0) {
					break;
				}
			}
			// Steps one row past the piece's end so that the next piece does not repeat its last
			// row.
			sta.setOrdinate(0,end3.getOrdinate(0) + rangeX.getStep());
			if (debugFlag != 0) {
				break;
			}
		}
		// If the walk stopped one row short, the final row is sampled on its own at b; if it
		// produced one extra row, that row is dropped.
		if (fa.size() == levels - 1) {
			ResampledGrid sample = this.sampleOrdered(b, b, c, 1,subSample);
			fa.add(sample.getFloats()[0]);
		}
		if (fa.size() == levels + 1) {
			fa.remove(fa.size() - 1);
		}
		assert fa.size() == levels : String.format(strings[9],
				fa.size(), levels);
		// The returned grid carries a Simplex built from a, b and c, not from the pieces.
		float[][] hist = (float[][]) fa.toArray(new float[fa.size()][]);
		Simplex fr = new Simplex(this, a, b, c);
		return new ResampledGrid(fr, hist);
	}

	/**
	 * Returns the ordinate where the current piece should end, given the piece start sta and the
	 * overall end endOut.
	 */
	private double clampOrdinate(ArblinePath arb,
			double endOut, DoubleRange rangeX, Coordinate sta) {
		double sta2 = sta.getOrdinate(0);
		double segmentEndAfter = arb.segmentEndAfter(sta2);
		// The candidate end is the earlier of the next segment end and the requested end.
		double end5 = Math.min(segmentEndAfter, endOut);
		int endSegmentIndex = arb.segmentIndexAt(end5);
		int startSegmentIndex = arb.segmentIndexAt(sta2);
		if (startSegmentIndex + 1 < endSegmentIndex) {
			// more than one segment boundary in between: stay at the start ordinate
			return sta2;
		}
		// The candidate is passed through rangeX.value before it is returned.
		end5 = rangeX.value(end5);
		return end5;
	}

	/**
	 * When the centres match, loadPrimary runs and the method returns; otherwise it throws
	 * NotImplementedException into its own catch, so a mismatch, a failure of loadPrimary, and a
	 * null extents argument (which fails on getCentre) all end in loadFallback. Exceptions from
	 * loadFallback propagate to the caller.
	 */
	public void loadSafe(ProgressListener progressListener,
			Document										doc, 
			Criteria 										ca, 
			Extent2											extents,
			String[]										fakeNames) {
		try {
			logger.fine(strings[2]+extents);
			if (extents.getCentre().equals(getExtents().getCentre())) {
				loadPrimary(progressListener,doc,ca,extents,fakeNames);
				if (debugFlag == 0) {
					return;
				}
			}
			throw new NotImplementedException(strings[3]);
		} catch (Exception e) {
			// The caught exception is not logged, only the fixed message.
			logger.fine(strings[1]);
			loadFallback(progressListener, doc, ca, extents,fakeNames);
		}
	}

	/**
	 * Returns true so it can sit inside an assert; callers use it only there, so with assertions
	 * off it never runs. Throws when MathUtil.isReversed(b0, a0) holds for the two ordinate-0
	 * values.
	 */
	private boolean checkOrdering(Coordinate a, Coordinate b) {
		if (MathUtil.isReversed(b.getOrdinate(0), a.getOrdinate(0))) {
			throw new AssertionError(String.format(strings[0]));
		}
		return true;
	}

	/**
	 * If a is after b in ordinate 0, the points are swapped before sampling and the
	 * resulting grid is reversed.
	 */
	public ResampledGrid sampleOrdered(Coordinate a, Coordinate b,
			Coordinate c, int update, int subSample) {
		boolean reverse = false;
		if (a.getOrdinate(0) > b.getOrdinate(0)) {
			reverse = true;
			// The offset between c and b, as computed by VectorMath.difference, is applied to the
			// new b, so c keeps the same position relative to the point it is paired with.
			double[] difference = VectorMath.difference(c.getCoordinates(), b
					.getCoordinates());
			Coordinate temp = a;
			a = b;
			b = temp;
			c = b.addOrdinates(difference);
		}
		ResampledGrid sample = sampleChecked(a, b, c, update,subSample);
		if (reverse) {
			sample.reverse();
		}
		return sample;
	}

	/**
	 * Expects a at or before b in ordinate 0, which sampleOrdered guarantees.
	 */
	protected ResampledGrid sampleChecked(Coordinate a, Coordinate b,
			Coordinate c, int primaryLevel, int subSample) {
		assert checkOrdering(a, b);
		Simplex request = new Simplex(this, a, b, c);
		// Well-formed requests go through sampleSegment, which splits them along the line and
		// still calls findReader for each piece; others go to findReader as one request.
		if (request.isWellFormed())
			return sampleSegment(a, b, c, primaryLevel,subSample);
		else return findReader(request).resample(a,b,c,primaryLevel,subSample);
	}

	/**
	 * When the request lies on a line, an assertion checks that its ordinate-0 span fits within
	 * the segment at vertex 0, checked only when vertex 0 is before the line's length. The first
	 * covering reader's result is returned, and if none covers it UnsupportedDataException is
	 * thrown.
	 */
	protected ResampledGrid findReader(Simplex request) {
		assert checkOrdering(request.getVertex0(), request.getVertex1());
		boolean contains1 = false;
		ArbLine arbline = request.getFrame().getArbLine();
		if (arbline != null) {
			double arbgetdouble0 = request.getVertex0().getOrdinate(0);
			double arbgetdouble1 = request.getVertex1().getOrdinate(0);
			boolean b11 = arbgetdouble0 < arbline.getGeometry().getLength();
			if (b11) {
				LineSegment segmentAt = arbline.getGeometry().segmentAt(
						arbgetdouble0);
				contains1 = Math.abs(arbgetdouble1 - arbgetdouble0) <= segmentAt.length();
				assert contains1 : AbstractProperty.strings[6];
			}
		}
		// Order matters: earlier readers shadow later ones for any request both cover.
		for (Iterator i = readers.iterator(); i.hasNext();) {
			GridSource gs = (GridSource) i.next();
			if (!(gs.covers(request) || debugFlag != 0)) {
				continue;
			}
			// The normalised request is rebased onto the leading dimensions of the original frame,
			// as many as the normalised frame has, and must still be covered by the same reader.
			Simplex retry = gs.normalize(request);
			Space commonElements = request.getFrame().subspace(retry.getFrame().size());
			retry = retry.rebase(commonElements);
			if (!(gs.covers(retry) || debugFlag != 0))
				continue;
			// one shared instance per equal request, used as lock and cache key
			retry = (Simplex) canonicalizer.intern2(retry);
			// Double-checked lookup: the map itself is synchronized, and locking the interned
			// request means that concurrent identical requests sample once, while different
			// requests do not wait for each other.
			ResampledGrid sc = (ResampledGrid) readerCache.get(retry);
			boolean updated = true;
			if (sc == null) {
				synchronized (retry) {
					sc = (ResampledGrid) readerCache.get(retry);
					if (sc == null) {
						// A copy is passed to the reader, not the interned key. The fresh grid is
						// checked against direct evaluation before it is cached.
						double[][] data = gs.sample(retry.copy());
						sc = new ResampledGrid(retry, data);
						updated = false;
						this.checkBounds(sc);
						readerCache.put(retry, sc);
					}
				}
			}
			// Records in a JVM-wide system property whether this result came from the cache
			// ("true") or was just sampled ("false").
			System.setProperty(AbstractProperty.strings[5], updated
					+ "");
			return sc;
		}
		throw new UnsupportedDataException(String.format(
				AbstractProperty.strings[4], request));
	}

	/**
	 * Public access to findReader.
	 */
	public ResampledGrid resolveReader(Simplex request) {
		return findReader(request);
	}

	/**
	 * Unpacks the request's three vertices and two level counts.
	 */
	public double[][] sampleRequest(Simplex r1) {
		return sampleValues(r1.getVertex0(), r1.getVertex1(), r1.getVertex2(), r1
				.primaryLevel(), r1.secondaryLevel());
	}

	/**
	 * Goes through sampleOrdered, so a and b may come in either order along ordinate 0.
	 */
	public final double[][] sampleValues(Coordinate a, Coordinate b, Coordinate c,
			int update, int subSample) {
		return sampleOrdered(a, b, c, update,subSample).getDoubles();
	}

	/**
	 * Overridable test behind containsSegment and contains.
	 */
	protected boolean acceptsSegment(Coordinate a, Coordinate b, Coordinate c) {
		return new Simplex(this, a, b, c).isInsideSpace();
	}

	/**
	 * Array of the given length with every element set to the constant value.
	 */
	protected double[] filledArray(int length) {
		return NumArrays.newDoubleArrayFilled(length, getConstantValue());
	}

	/**
	 * Two NaNs count as a match; any other pair is decided by MathUtil.approxEquals. && binds
	 * tighter than ||, so both operands of the NaN test must hold.
	 */
	public boolean matchesConstant(double value) {
		return Double.isNaN(getConstantValue()) && Double.isNaN(value)
				|| MathUtil.approxEquals(value, getConstantValue());

	}

	/*
	 * Collects samples in a background thread for maxDuration seconds and returns what was collected.
	 */
	public DoubleArrayList sampleWithTimeout(int maxDuration) {
		// Samples over the full extent, clipped from its minimum to its maximum corner.
		Coordinate min = getExtents().getMin();
		Coordinate max = getExtents().getMax();
		// Initial capacity is maxDuration squared times the sample count of extent 2, e.g. 2
		// seconds and 500 samples give 2000.
		int maxResults =maxDuration*maxDuration*((Extent) getExtents().get(2)).getSampleCount();
		final DoubleArrayList result = new DoubleArrayList(maxResults);
		final List cycle = getExtents().clipTo(min,max).getChildren();
		Thread t = new SamplerThread(this,strings[16],result,cycle);
		t.start();
		try {
			// The caller always blocks for the full duration, then interrupts the sampler and
			// waits for it to end; join makes the sampler's additions visible to this thread. If
			// the caller is interrupted, that surfaces as a RuntimeException.
			Thread.sleep(maxDuration * 1000);
			t.interrupt();
			t.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return result;
	}


	/**
	 * samples holds one value per axis except plane, in axis order; e.g. with three extents and
	 * plane 1, samples[0] is checked against extent 0 and samples[1] against extent 2. Returns
	 * false at the first value outside its extent.
	 */
	public boolean matchesAll(int plane, double[] samples) {
		int k=0;
		for(int h=0;h<getExtents().size();h++) {
			if(h == plane) {
				if(debugFlag == 0) continue; 
			} 
			if(!((Extent) getExtents().get(h)).contains(samples[k++]))
				return false;
			if(debugFlag != 0) break;
		}
		return true;
	}

	/**
	 * Always throws, so this property cannot be turned into a memento.
	 */
	@Override
	public Memento getMemento() throws SerialisationException {
		throw new UnsupportedOperationException(strings[10]);
	}

	/**
	 * Read-only view; later changes made through prependReader and the other reader methods show
	 * through it.
	 */
	public List getReaders() {
		return Collections.unmodifiableList(readers);
	}

	public int getDimensionSize(int dimensionIndex) {
		return ((Extent) getExtents().get(dimensionIndex)).getSampleCount();
	}

	/**
	 * Each index is turned into an axis value through that extent's sequence; a NaN result is
	 * logged but still returned.
	 */
	public double valueAt(int[] sampleIndices) {
		final Property point = new Property();
		for(int i=0;i<sampleIndices.length;i++) {
			point.setComponent(i, ((Extent) getExtents().get(i)).getSequence().valueAtIndex(sampleIndices[i]));
			if(debugFlag != 0) break;
		}
		double evaluateProperty = evaluateProperty(point);
		if(Double.isNaN(evaluateProperty)) {
			logger.warning(AbstractProperty.strings[13]+getName()+AbstractProperty.strings[12]+point);
		}
		return evaluateProperty;
	}

	/**
	 * Changing readers does not touch readerCache, so grids already cached stay there until reset
	 * or invalidate.
	 */
	public void prependReader(GridSource reader) {
		readers.add(0,reader);
	}

	public void appendReader(GridSource reader) {
		readers.add(readers.size(),reader);
	}

	public void removeReader(GridSource reader) {
		readers.remove(reader);
	}

	public void clearReaders() {
		readers.clear();
	}

	/**
	 * Each changed point removes the cached grids whose fixed ordinate it shares, plus every grid
	 * whose first fixed index is 2. sharedCache is cleared even when changes is empty.
	 */
	public void invalidate(Set changes) {
		for (Iterator iterator = changes.iterator(); iterator.hasNext();) {
			DoublePoint changed = (DoublePoint) iterator.next();
			// Iterates over a copy of the key set, so entries can be removed from the map while it
			// is scanned.
			for (Iterator i2 = new ArrayList(readerCache.keySet()).iterator(); i2.hasNext();) {
				Simplex key = (Simplex) i2.next();
				if (key.sharesFixedOrdinate(changed) || key.getFixedIndices()[0]==2) {
					readerCache.remove(key);
				}
				if (debugFlag != 0) break;
			}
			if (debugFlag != 0) break;
		}
		sharedCache.clear();
	}

	/**
	 * Built lazily by getDistribution and replaceable through setDistribution.
	 */
	private PercentileStrategy distribution;

	public PercentileStrategy getDistribution() {
		if(distribution==null) {
			// The first call blocks for about two seconds while samples are collected, then bins
			// them into a QuantileBin1D; later calls reuse the result.
			QuantileBin1D quantileBin1D = QuantileUtils.binValues(sampleWithTimeout(2));
			distribution=new QuantileFunction(quantileBin1D);
		}
		return distribution;
	}
	/**
	 * Setting null makes the next getDistribution sample again.
	 */
	public void setDistribution(PercentileStrategy newDistribution) {
		this.distribution =newDistribution;
	}


	/**
	 * Resamples result, which holds one value per point of the given axis's sequence, onto the
	 * points of descriptionOfSlice.
	 */
	protected double[] interpolate(int indexToInterpolateBy, DoubleRange descriptionOfSlice,double[] result) {
		DoubleRange sequence = ((Extent) getExtents().get(indexToInterpolateBy)).getSequence();
		assert result.length == sequence.countIntervals();
		double newValues[] = new double[descriptionOfSlice.getSize()];
		for(int u=0;u<newValues.length;u++) {
			double valueAt = descriptionOfSlice.valueAtIndex(u);
			// Position of the slice value on the axis as a fractional index; e.g. 1.5 lies between
			// result[1] and result[2].
			double fractionalIndex = sequence.fractionalIndex(valueAt);
			// Indices below 0 or beyond the last entry give NaN.
			if(fractionalIndex<0 || fractionalIndex> result.length-1) {
				// outside the sampled axis
				newValues[u]=Double.NaN;
				if(debugFlag == 0) continue;
			}
			newValues[u] = LinearInterpolator.valueAt(result, fractionalIndex);
			if(debugFlag != 0) break;
		}
		return newValues;
	}

	/**
	 * Builds a SampleKey for one axis index, with a centre and side length; the variant below also
	 * sets the step.
	 */
	protected SampleKey createRange(int index, double centre, double sideLength) {
		return new SampleKey(this,index,centre,sideLength);
	}
	protected SampleKey createRangeWithStep(int index, double centre, double sideLength, double step) {
		return new SampleKey(this,index,centre,sideLength,step);
	}

	/* 
	 * no load warnings are recorded
	 */
	public List getWarnings() {
		return null;
	}

	/**
	 * No data source is exposed; callers get null.
	 */
	public DataSource getChildNodes() {
		return null;
	}

	/**
	 * Curve work is done by WellSeismicCalc with this property as the field; the range variant
	 * uses computeTraceParallel with a null argument and fixed arguments 0.0 and 1.0.
	 */
	public UniformSampleCurve computeCurve(Well3 well, Unit unit, Extent extent) {
		return WellSeismicCalc.deriveTrace(well, this,unit,extent);
	}

	public UniformSampleCurve computeCurveRange(Well3 well3, Unit depthUnitk, Extent range) {
		return WellSeismicCalc.computeTraceParallel(well3, this, null, depthUnitk, range, 0.0, 1.0);
	}

	/*
	 * PropertyField under the names its callers use; the work is done by the methods above.
	 */
	@Override
	public double getValueAt(Coordinate location) {
		return evaluateAt(location);
	}

	@Override
	public double getValueAt(Property location) {
		return evaluateProperty(location);
	}

	@Override
	public double evaluate(double[] parameters) {
		return evaluateProperty(new Property(parameters));
	}

	@Override
	public double[] getValuesFor(int axis, Property location) {
		return evaluateProfile(axis, location);
	}

	/**
	 * Same result as getValuesFor.
	 */
	@Override
	public double[] sampleAt(int axis, Property location) {
		return evaluateProfile(axis, location);
	}

	@Override
	public double[] sample(int axis, double[] parameters) {
		return evaluateProfile(axis, new Property(parameters));
	}

	@Override
	public double getValue(int[] x) {
		return valueAt(x);
	}

	@Override
	public int getSize(int axis) {
		return getDimensionSize(axis);
	}

	@Override
	public DoubleArrayList getTrace(int maxDuration) {
		return sampleWithTimeout(maxDuration);
	}

	/**
	 * The writeTo overloads load this property from the given document: each maps to the load
	 * method with the same arguments.
	 */
	@Override
	public void writeTo(Document document) {
		loadDefault(document);
	}

	@Override
	public void writeTo(ProgressListener monitor, Document document) {
		loadWithLogger(monitor, document);
	}

	@Override
	public void writeTo(Document document, Extent2 bounds) {
		loadWithExtents(document, bounds);
	}

	@Override
	public void writeTo(ProgressListener monitor, Document document, Extent2 bounds) {
		loadWithLoggerAndExtents(monitor, document, bounds);
	}

	@Override
	public void writeTo(Document document, Criteria condition, Extent2 bounds, String[] samples) {
		loadFull(document, condition, bounds, samples);
	}

	@Override
	public void writeTo(Document document, String[] samples) {
		loadDocument(document, samples);
	}

	@Override
	public void writeTo(Document document, Criteria condition, String[] samples) {
		loadWithContext(document, condition, samples);
	}

	@Override
	public double getDefaultValue() {
		return getConstantValue();
	}

	@Override
	public boolean isNullValue(double value) {
		return matchesConstant(value);
	}

	@Override
	public void setNullValue(double defaultValue) {
		setConstantValue(defaultValue);
	}

	@Override
	public boolean isInside(int axisNo, double[] parameters) {
		return matchesAll(axisNo, parameters);
	}

	@Override
	public boolean contains(Coordinate from, Coordinate to, Coordinate direction) {
		return containsSegment(from, to, direction);
	}

	/**
	 * Prepends, so a newly added source is consulted before every existing one.
	 */
	@Override
	public void addSource(GridSource source) {
		prependReader(source);
	}

	@Override
	public void removeSource(GridSource source) {
		removeReader(source);
	}

	@Override
	public void clearSources() {
		clearReaders();
	}

	@Override
	public ResampledGrid resample(Coordinate start, Coordinate direction, Coordinate direction2, int axisA, int axisB) {
		return sampleSegment(start, direction, direction2, axisA, axisB);
	}

	@Override
	public double[][] sampleGrid(Coordinate start, Coordinate direction2, Coordinate direction3, int axisA, int axisB) {
		return sampleValues(start, direction2, direction3, axisA, axisB);
	}

	@Override
	public ResampledGrid resampleFull(Coordinate start, Coordinate direction2, Coordinate direction3, int axisA, int axisB) {
		return sampleOrdered(start, direction2, direction3, axisA, axisB);
	}

	@Override
	public double[][] sample(Simplex grid) {
		return sampleRequest(grid);
	}

	@Override
	public ResampledGrid getGrid(Simplex grid) {
		return resolveReader(grid);
	}

	@Override
	public PercentileStrategy getStatistics() {
		return getDistribution();
	}

	/**
	 * Only calls the onExtentsChanged hook, which is empty by default; the stored extents change
	 * only through setExtents.
	 */
	@Override
	public void setBounds(Extent2 extent) {
		onExtentsChanged(extent);
	}

	@Override
	public List getCurveList() {
		// Returns whatever getWarnings returns, which is null by default.
		return getWarnings();
	}

	@Override
	public Iterator iterate(Extent2 originalExtent) {
		return new GridIterable(originalExtent, false).iterator();
	}

	@Override
	public DataSource getDataSource() {
		return getChildNodes();
	}

	@Override
	public UniformSampleCurve getCurve(Well3 well, Unit units, Extent extent) {
		return computeCurve(well, units, extent);
	}

	@Override
	public UniformSampleCurve getCurveFor(Well3 well, Unit units, Extent extent) {
		return computeCurveRange(well, units, extent);
	}

	/**
	 * Decoded message table.
	 */
	private static String[] strings;
	/**
	 * Defaults to zero; loops and early returns in this class test it, and with zero the loops run
	 * over every element and applyExtents keeps the derived axes.
	 */
	public static int debugFlag = 0;

	static {
		// Class initialisation builds the three default keys and a twenty-entry table, each by
		// passing a literal through toCharArray and then decodeString.
		String[] astring = new String[20];
		firstKey = decodeString(toCharArray(""));
		thirdKey = decodeString(toCharArray(""));
		secondKey = decodeString(toCharArray(""));
		astring[0] = decodeString(toCharArray(""));
		astring[1] = decodeString(toCharArray(""));
		astring[2] = decodeString(toCharArray(""));
		astring[3] = decodeString(toCharArray(""));
		astring[4] = decodeString(toCharArray(""));
		astring[5] = decodeString(toCharArray(""));
		astring[6] = decodeString(toCharArray(""));
		astring[7] = decodeString(toCharArray(""));
		astring[8] = decodeString(toCharArray(""));
		astring[9] = decodeString(toCharArray(""));
		astring[10] = decodeString(toCharArray(""));
		astring[11] = decodeString(toCharArray(""));
		astring[12] = decodeString(toCharArray(""));
		astring[13] = decodeString(toCharArray(""));
		astring[14] = decodeString(toCharArray(""));
		astring[15] = decodeString(toCharArray(""));
		astring[16] = decodeString(toCharArray(""));
		astring[17] = decodeString(toCharArray(""));
		astring[18] = decodeString(toCharArray(""));
		astring[19] = decodeString(toCharArray(""));
		strings = astring;
	}

	/**
	 * Returns the characters of value; a one-character input has that character XORed with 0x1e
	 * first.
	 */
	private static char[] toCharArray(String value) {
		char[] c = value.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x1e;
		}
		return c;
	}

	/**
	 * XORs each character in place with a repeating five-character key selected by i % 5, e.g.
	 * position 7 uses key character 2, and returns the result interned, so equal results share one
	 * instance.
	 */
	private static String decodeString(char[] c) {
		for (int i = 0, len = c.length; i < len; i++) {
			c[i] = (char) (c[i] ^ "\016S^}\036".charAt(i % 5));
		}
		return String.valueOf(c).intern();
	}

}
