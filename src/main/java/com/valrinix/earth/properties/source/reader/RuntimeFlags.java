package com.valrinix.earth.properties.source.reader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.ilcl.GridExtents;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.TraceFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.collections.map.LRUMap;

/**
 * A class providing access to samples stored in a trace file.
 */
public class RuntimeFlags extends AbstractFileReader {
    public static boolean bypassFlag;

	static final Logger LOG = Logger.getLogger(RuntimeFlags.class.getName());

	/** A map of the samples already retrieved. */
	private Map cache;

	private HeaderToken dimensionKind;

	private String[] columns;
    
    private static String[] strings = {decodeString(toXorChars("")), 
           decodeString(toXorChars(""))};

	public static boolean debugFlag = false;

	/**
	 * Creates a new reader.
	 * 
	 * @param sampleSet
	 *            selected samples
	 * @param source
	 *            the underlying data source
	 * @param cacheSize
	 *            maximum size of sample cache
	 */
	public RuntimeFlags(Extent2 sampleSet, DataSource source, int cacheSize) {
		this(sampleSet, source, cacheSize, false);
	}

	/**
	 * Creates a new reader.
	 * 
	 * @param sampleSet
	 *            selected samples
	 * @param source
	 *            the underlying data source
	 * @param cacheSize
	 *            maximum size of sample cache
	 * @param fast
	 *            passed on to the full constructor
	 */
	public RuntimeFlags(Extent2 sampleSet, DataSource source, int cacheSize, boolean fast) {
		this(sampleSet, source, cacheSize, strings[1], strings[0], fast);
	}

	/**
	 * Creates a new reader with the default cache size.
	 * 
	 * @param sampleSet
	 *            selected samples
	 * @param source
	 *            the underlying data source
	 */
	public RuntimeFlags(Extent2 sampleSet, DataSource source) {
		this(sampleSet, source, ExtentsLookup.cacheCapacity, false);
	}

	/**
	 * Creates a new reader.
	 * 
	 * @param sampleSet
	 *            selected samples
	 * @param source
	 *            the underlying data source
	 * @param cacheSize
	 *            maximum size of sample cache
	 * @param columnName
	 *            not used by this reader
	 * @param criteria
	 *            not used by this reader
	 * @param fast
	 *            not used by this reader
	 */
	public RuntimeFlags(Extent2 sampleSet, DataSource source, int cacheSize, String columnName, String criteria,
			boolean fast) {

		super(source, sampleSet);
		cache = Collections.synchronizedMap(new LRUMap(cacheSize));
		dimensionKind = ((Extent) getExtents().get(getFixedAxis())).getDimensionKind();

		List queries = new ArrayList();
	}

	/**
	 * Returns sample that dictates the fill color for this sampling grid.
	 * 
	 * @param x
	 *            the column index
	 * @param y
	 *            the row index
	 * @return the sample or <code>null</code> if no such sample exists
	 * @see #applyExtents
	 */
	ResultRow sampleAtIndex(int x, int y) {
		return getSample(x, y);
	}

	public RuntimeFlags(String path) {
		this(new File(path));
	}

	public RuntimeFlags(File file) {
		this(SampleSetFactory.fromFile(file), TraceFiles.openFile(file));
	}

	public RuntimeFlags(GridExtents grid, File file) {
		this(SampleSetFactory.fromFile(grid, file), TraceFiles.openFile(file));
	}

	public RuntimeFlags(SurfaceCoordSystem surface, File file) {
		this(SampleSetFactory.fromFile(surface, file), TraceFiles.openFile(file));
	}

	@Override
	protected ResultRow getSample(int x, int y) {
		return ExtentsLookup.resolveSample(cache, this, new int[] { x, y });
	}

	@Override
	public void applyExtents(Extent2 extents) {
		ExtentsLookup.populateMap(getExtents(), extents, cache, getQueryService(), dimensionKind, getFixedAxis());
	}

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length == 1) chars[0] ^= 3;
        return chars;
    }
    
    private static String decodeString(char[] chars) {
        int len = chars.length;
        for (int i=0; i<len; i++) {
        	int x;
        	switch (i % 5) {
        		case 0: x = 72; break;
        		case 1: x = 24; break;
        		case 2: x = 90; break;
        		case 3: x = 115; break;
        		default: x = 3; break;
        	}
            chars[i] ^= x;
        }
        return new String(chars).intern();
    }
    
}
