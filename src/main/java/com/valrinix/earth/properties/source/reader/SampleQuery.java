package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.ShortcutEventQueue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A sample reader that loads traces lazily on demand.
 */
public class SampleQuery extends AbstractFileReader {

	/** Weak references to all instances of this class. */
	private static List registry = Collections.synchronizedList(new ArrayList());

	/** Union of the areas of all loaded traces. */
	private final Area area = new Area();

	/** Cache of trace areas. */
	private final List pieces = new ArrayList();

	/** The number of columns. */
	private final int columnCount;

	/** The original source. */
	private final DataSource source;

	/** The default supplier of traces. */
	private final SampleProvider provider;

	/** Notified after each newly loaded trace. */
	private final CompositeDataSource composite;

	/** Gives us sample rows. */
	private final SampleGrid grid;

	/** Guards the grid and the trace areas. */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	// ----------------------------------------------------------------------
	// Debugging Facility
	// ----------------------------------------------------------------------

	private static final Action blockAction = new BlockTask(registry);

	/** The shortcut for invoking the debugging action. */
	private static final KeyStroke shortcut;

	static {
		shortcut = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false);
		ShortcutEventQueue.getInstance().addShortcut(shortcut, blockAction);
	}

	// ----------------------------------------------------------------------
	// Thread-bound Decorator
	// ----------------------------------------------------------------------

	static Logger LOG = Logger.getLogger(SampleQuery.class.getName());

	private static ThreadLocal current = new ThreadLocal();

	public static void setCurrent(StructuralHorizonSourceBuilderConstantValue decorator) {
		assert current.get() == null : strings[1];
		current.set(decorator);
	}

	public static void clearCurrent() {
		current.set(null);
	}

	// ----------------------------------------------------------------------
	// Creating a New Reader
	// ----------------------------------------------------------------------

	/**
	 * Creates a new sample reader using the {@link HashSampleGrid default strategy}.
	 * 
	 * @param source
	 *            the original source of data
	 * @param sampleSet
	 *            the current sample set
	 * @param provider
	 *            the provider for the required columns
	 * @param composite
	 *            the sharer of sample writes
	 */
	public SampleQuery(DataSource source, Extent2 sampleSet, SampleProvider provider, CompositeDataSource composite) {
		this(source, sampleSet, provider, composite, new HashSampleGrid());
	}

	/**
	 * Constructs a reader from a file.
	 * 
	 * @param file
	 *            the reference file
	 * @param xc
	 *            the x-axis coordinate column
	 * @param yc
	 *            the y-axis coordinate column
	 * @param units
	 *            passed on to the factory
	 * @return a new sample query
	 */
	public static SampleQuery open(File file, HeaderToken xc, HeaderToken yc, int units) {
		return PropertySourceFactory.createFromFile(file, xc, yc, units);
	}

	/**
	 * Constructs the reader from the supplied arguments.
	 * 
	 * @param source
	 *            the key source of data, must not be <code>null</code>, must re-iterable
	 * @param sampleSet
	 *            the set of currently picked samples
	 * @param provider
	 *            augments (composition)
	 * @param composite
	 *            notified of update completion
	 * @param grid
	 *            the sampling grid
	 */
	public SampleQuery(DataSource source, Extent2 sampleSet, SampleProvider provider, CompositeDataSource composite,
			SampleGrid grid) {

		super(source, sampleSet);

		ResultRow first = (ResultRow) source.iterator().next();

		if (!first.getUnits().equals(sampleSet.getUpperBounds())) {
			throw new UnsupportedOperationException(strings[0]);
		}

		this.provider = provider;
		this.composite = composite;
		this.source = source;
		this.grid = grid;

		setName(source.toString());
		ResultRow row = (ResultRow) source.iterator().next();
		columnCount = row.getSampleCount();

		registry.add(new WeakReference(this));
	}

	/**
	 * Returns the sample for the specified location.
	 * 
	 * @param x
	 *            the x-coordinate
	 * @param y
	 *            the y-coordinate
	 * @return the sample row or <code>null</code> for uncovered locations
	 * @see #isCovered
	 */
	@Override
	protected ResultRow sampleAt(double x, double y) {

		if (getXAxis().locateValue(x) == -1 && getYAxis().locateValue(y) == -1) {
			return null; // definitely null
		}

		int ix = (int) x;
		int iy = (int) y;

		lock.readLock().lock();

		PointSample sample;

		try {
			if ((sample = grid.getSample(ix, iy)) == null && isCovered(x, y)) {
				return null; // inside but not present
			}
		} finally {
			lock.readLock().unlock();
		}

		if (sample == null) { // need to query
			lock.writeLock().lock();
			try {
				if ((sample = grid.getSample(ix, iy)) == null) {
					Trace trace = resolveProvider().provide(this, ix, iy);
					grid.addSamples(trace.getSamples());
					sample = grid.getSample(ix, iy);
					area.add(trace.getArea());
					pieces.add(trace.getArea());
					composite.visit(this);
				}
			} finally {
				lock.writeLock().unlock();
			}
		}

		return sample == null ? null : sample.getRow();
	}

	/**
	 * Determines which provider shall supply the data: the one derived by the decorator
	 * registered for the current thread, or else the default provider.
	 * 
	 * @return a sample provider
	 */
	private SampleProvider resolveProvider() {
		StructuralHorizonSourceBuilderConstantValue decorator = (StructuralHorizonSourceBuilderConstantValue) current.get();
		if (decorator != null) {
			return decorator.provideFor(this, provider);
		}
		return provider;
	}

	/** {@inheritDoc} */
	@Override
	protected ResultRow getSample(int x, int y) {
		return sampleAt(getXAxis().valueAtIndex(x), getYAxis().valueAtIndex(y));
	}

	/**
	 * Returns if the supplied coordinate lies within an already loaded trace.
	 * 
	 * @param x
	 *            the x-ordinate of the location
	 * @param y
	 *            the y-ordinate of the location
	 * @return <code>true</code> if the coordinate is covered
	 */
	private boolean isCovered(double x, double y) {
		return area.contains(x, y);
	}

	/**
	 * Use this method to remove unwanted areas from the reader.
	 * 
	 * @param cutAway
	 *            the unwanted area
	 * @see #pieces
	 */
	public void subtract(Area cutAway) {
		cutAway = (Area) cutAway.clone(); // copy
		Rectangle2D b = cutAway.getBounds2D();
		// clamp coordinate ranges to crop bounds
		DoubleRange xr = getXAxis().clampedRange(b.getMinX(), b.getMaxX());
		DoubleRange yr = getYAxis().clampedRange(b.getMinY(), b.getMaxY());
		lock.writeLock().lock();
		try {
			for (int xi = 0; xi < xr.countIntervals(); xi++) {// x
				for (int yi = 0; yi < yr.countIntervals(); yi++) { // y
					double x = xr.valueAtIndex(xi);
					double y = yr.valueAtIndex(yi);
					if (!cutAway.contains(x, y)) {
						continue;
					}
					int ix = MathUtil.toIndex(x);
					int iy = MathUtil.toIndex(y);
					grid.setSample(ix, iy); // removes the sample
				}
			}
			// nix the pieces
			for (ListIterator it = pieces.listIterator(); it.hasNext();) {
				Area a = (Area) it.next();
				a.subtract(cutAway); // may cause pieces to be split
				if (a.getBounds().isEmpty()) {
					it.remove();
				}
			}
			area.subtract(cutAway);
		} finally {
			lock.writeLock().unlock();
		}
	}

	/** {@inheritDoc} */
	@Override
	public Iterable samples() {
		Criteria criteria = Criteria.create();
		criteria.orderBy(getDimensionAt(0));
		criteria.orderBy(getDimensionAt(1));
		return new SampleIterable(this, criteria);
	}

	public List getPieces() {
		return Collections.unmodifiableList(pieces);
	}

	public int size() {
		return grid.size();
	}

	/**
	 * Provides access to the original source for the supplied sample query.
	 * 
	 * @param query
	 *            a sample query
	 * @return the data source used with the supplied query
	 */
	static DataSource sourceOf(SampleQuery query) {
		return query.source;
	}

	private static char[] toXorChars(String input) {
	    char[] chars = input.toCharArray();
	    if (chars.length == 1) chars[0] ^= 47;
	    return chars;
	}
	
	private static String decodeString(char[] chars) {
	    int len = chars.length;
	    for (int i=0; i<len; i++) {
	    	int x;
	    	switch (i % 5) {
	    		case 0: x = 43; break;
	    		case 1: x = 88; break;
	    		case 2: x = 97; break;
	    		case 3: x = 47; break;
	    		default: x = 47; break;
	    	}
	        chars[i] ^= x;
	    }
	    return new String(chars).intern();
	}
	
    private static String[] strings = {decodeString(toXorChars("")), 
           decodeString(toXorChars(""))};

}
