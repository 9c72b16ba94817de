/*
 * Combines several trace volumes loaded from a list of files into one property field, with the
 * first volume that loads acting as the primary. Name-, bounds-, null-value- and source-changing
 * calls go to every volume. Reads, writes, statistics and curves go to the primary only. Calls
 * keyed by a header pair go to the volume whose fixed axis matches it, and calls keyed by a
 * simplex go to a volume picked from the simplex's geometry. Each of these fallbacks ends at the
 * primary. The file list is kept beside the volumes so the reader can describe its source files
 * and build a memento.
 */
package com.valrinix.earth.properties.source.reader;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.ProjectFileUtil;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.Property;
import com.valrinix.earth.properties.PropertyField;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Document;
import com.valrinix.romulus.core.TraceFiles;
import com.valrinix.util.ValidationException;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.FileOriginator;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.jscience.physics.units.Unit;

public class MultiVolumeReader implements PropertyField {
	/**
	 * First volume that loaded, in file-list order; set once in the constructor and used whenever
	 * no other volume is chosen.
	 */
	private TraceReader primary;
	/**
	 * The empty list is replaced in the constructor by the loaded volumes; files holds
	 * FileOriginator entries, including ones whose file did not exist.
	 */
	private List volumes = new ArrayList(), files;
	private static String[] STRINGS = {decode(unmask("")), decode(unmask("")), decode(unmask("")),
			decode(unmask("")), decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")),
			decode(unmask("")), decode(unmask(""))};

	/**
	 * Takes the extents and name from the first file; an empty array fails at volumes[0] with an
	 * index exception before any loading.
	 */
	public MultiVolumeReader(File[] volumes) {
		this(volumes[0].getName().replace(STRINGS[0], "")
				, SampleSetFactory.fromFile(volumes[0]), volumes);
	}

	public MultiVolumeReader(String name, Extent2 extents, File[] filesArray) {
		this(name, extents, Arrays.asList(FileOriginator.ofFiles(filesArray)));
	}

	/**
	 * Loads one volume per existing file; the first loaded volume becomes the primary one.
	 * @param name
	 * @param extents
	 * @param files
	 */
	private MultiVolumeReader(String name, Extent2 extents, List files) {
		// Files are stored before loading so that getFiles and toString also list files that were
		// skipped because they did not exist.
		this.files = files;
		List volumes = loadVolumes(extents, files);
		// Missing files are only logged during loading, so this is the one point where an
		// all-missing file list fails.
		if (volumes.size() == 0) {
			throw new ValidationException(STRINGS[5] + name + STRINGS[4] + files);
		}
		// A volume outside the requested extents only produces a warning; it is still kept and
		// used.
		checkExtents(volumes, extents);
		primary = (TraceReader) volumes.get(0);
		// Must be assigned before setName and setBounds, which loop over this field; otherwise
		// they would walk the empty initial list and the volumes would keep their own names and
		// bounds.
		this.volumes = volumes;
		setName(name);
		setBounds(extents);
	}

	/**
	 * Package-visible way into the private constructor, taking an already built FileOriginator
	 * list instead of a File array.
	 */
	MultiVolumeReader(String name, Extent2 extents, List files, SyntheticConstructorTag tag) {
		this(name, extents, files);
	}

	private void checkExtents(List volumes, Extent2 extents) {
		for (Iterator i = volumes.iterator(); i.hasNext();) {
			TraceReader trace = (TraceReader) i.next();
			Extent2 bigger = extents;
			Extent2 smaller = trace.getExtents();
			if (!bigger.containsExtent(smaller))
				logger.warning(String.format(STRINGS[6]
						, trace.getName(), smaller.describe(), bigger.describe()));
		}
	}

	/**
	 * Keeps file order, so the first existing file becomes the primary; each volume is opened from
	 * its file and bounded by the shared extents.
	 */
	private static List loadVolumes(Extent2 extents, List files) {
		List volumes = new ArrayList();
		for (Iterator i = files.iterator(); i.hasNext();) {
			FileOriginator dataSource = (FileOriginator) i.next();
			if (dataSource.exists())
				volumes.add(AbstractFileReader.fromExtents(extents, TraceFiles.openFile(dataSource)));
			else
				logger.warning(STRINGS[3] + dataSource.getAbsolutePath());
		}
		return volumes;
	}

	public MultiVolumeReader(String name, File file1, File file2) {
		// When file1 is null the extents come from file2, but both entries still go into the file
		// array.
		this(name, SampleSetFactory.fromFile(file1 == null ? file2 : file1), new File[]{file1, file2});
	}

	/**
	 * Returns the unsuffixed file with the shortest name, or null if every file is suffixed.
	 */
	public File getShortestFile() {
		FileOriginator shortestFile = null;
		for (Iterator i = files.iterator(); i.hasNext();) {
			FileOriginator file = (FileOriginator) i.next();
			if (!ProjectFileUtil.isSuffixed(file))
				if (shortestFile == null)
					shortestFile = file;
				else {
					String ref = shortestFile.getName();
					String check = file.getName();
					// Equal lengths fall back to alphabetical order, so "a.dat" wins over "b.dat"
					// whatever their list order.
					if (ref.length() > check.length() || ref.length() == check.length() && ref.compareTo(check) > 0) //to get predictable results when equal length
						shortestFile = file;
				}
		}
		return shortestFile;
	}

	public List getFiles() {
		return files;
	}

	public MultiVolumeReader(List files) {
		// The first file in the list supplies the reader's name and extents.
		this((File[]) files.toArray(new File[files.size()]));
	}

	@Override
	public void setBounds(Extent2 extents) {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).setBounds(extents);
	}

	@Override
	public void writeTo(ProgressListener logWriter, Document writers) {
		primary.writeTo(logWriter, writers);
	}

	@Override
	public void writeTo(Document writers, Criteria criteria, String[] strings) {
		primary.writeTo(writers, criteria, strings);
	}

	@Override
	public void writeTo(Document writers, Criteria criteria, Extent2 extents, String[] strings) {
		primary.writeTo(writers, criteria, extents, strings);
	}

	@Override
	public void writeTo(Document writers, String[] strings) {
		primary.writeTo(writers, strings);
	}

	@Override
	public void writeTo(Document writers, Extent2 extents) {
		primary.writeTo(writers, extents);
	}

	@Override
	public void writeTo(ProgressListener logWriter, Document writers, Extent2 extents) {
		primary.writeTo(logWriter, writers, extents);
	}

	@Override
	public void writeTo(Document writers) {
		primary.writeTo(writers);
	}

	@Override
	public Extent2 getExtents() {
		return primary.getExtents();
	}

	@Override
	public String getName() {
		return primary.getName();
	}

	@Override
	public DoubleArrayList getTrace(int index) {
		return primary.getTrace(index);
	}

	@Override
	public double getValueAt(Coordinate coordinate) {
		return primary.getValueAt(coordinate);
	}

	@Override
	public double getValueAt(Property property) {
		return primary.getValueAt(property);
	}

	@Override
	public double evaluate(double[] coords) {
		return primary.evaluate(coords);
	}

	@Override
	public double[] sample(int headerPair, double[] coords) {
		return volumeAt(headerPair).sample(headerPair, coords);
	}

	@Override
	public double[] getValuesFor(int headerPair, Property property) {
		return volumeAt(headerPair).getValuesFor(headerPair, property);
	}

	@Override
	public double[] sampleAt(int headerPair, Property property) {
		return volumeAt(headerPair).sampleAt(headerPair, property);
	}

	/**
	 * Falls back to the primary when no volume has the given header pair as its fixed axis.
	 */
	private TraceReader volumeAt(int headerPair) {
		TraceReader volume = findVolume(headerPair);
		if (volume == null) return primary;
		return volume;
	}

	/**
	 * The first match in volume order wins if two volumes share a fixed axis.
	 */
	private TraceReader findVolume(int headerPair) {
		for (Iterator i = volumes.iterator(); i.hasNext();) {
			TraceReader candidate = (TraceReader) i.next();
			if (candidate.getFixedAxis() == headerPair)
				return candidate;
		}
		return null;
	}

	/**
	 * Picks the volume for a simplex: vertex1 minus vertex2 may differ on at most one axis, and
	 * that axis index is looked up as a fixed axis. For example (10,5,0) and (10,5,200) differ
	 * only at index 2, so a volume fixed on axis 2 is used.
	 */
	private TraceReader volumeFor(Simplex geometry) {
		double[] vector1 = geometry.getVertex1().getCoordinates();
		double[] vector2 = geometry.getVertex2().getCoordinates();
		double[] difference = VectorMath.difference(vector1, vector2);
		int nonZeroEntry = -1;
		for (int i = 0; i < difference.length; i++) {
			if (difference[i] != 0) {
				// Two changing axes mean the edge is not aligned with any single axis, which is
				// rejected.
				if (nonZeroEntry != -1)
					throw new IllegalStateException(STRINGS[7]);
				nonZeroEntry = i;
			}
		}
		// If vertex1 equals vertex2 the index stays -1 and is passed on as is.
		TraceReader volume = findVolume(nonZeroEntry);
		if (volume != null) return volume;
		// With no axis match, the first volume that contains all three vertices is used, and the
		// primary is used after that.
		for (Iterator i = volumes.iterator(); i.hasNext();) {
			TraceReader candidate = (TraceReader) i.next();
			if (candidate.contains(geometry.getVertex0(), geometry.getVertex1(), geometry.getVertex2()))
				return candidate;
		}
		return primary;
	}

	@Override
	public void setName(String name) {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).setName(name);
	}

	@Override
	public ResampledGrid resample(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3, int i, int j) {
		double[][] doubles = sampleGrid(coordinate1, coordinate2, coordinate3, i, j);
		return new ResampledGrid(new Simplex(this, coordinate1, coordinate2, coordinate3), doubles);
	}

	@Override
	public double[][] sampleGrid(Coordinate coordinate1, Coordinate coordinate2, Coordinate coordinate3,
			int i, int j) {
		return volumeFor(new Simplex(this, coordinate1, coordinate2, coordinate3))
				.sampleGrid(coordinate1, coordinate2, coordinate3, i, j);
	}

	@Override
	public double[][] sample(Simplex geometry) {
		return volumeFor(geometry).sample(geometry);
	}

	@Override
	public ResampledGrid getGrid(Simplex geometry) {
		return volumeFor(geometry).getGrid(geometry);
	}

	@Override
	public ResampledGrid resampleFull(Coordinate origin, Coordinate width,
			Coordinate height, int cols, int rows) {
		return volumeFor(new Simplex(this, origin, width, height))
				.resampleFull(origin, width, height, cols, rows);
	}

	@Override
	public double getDefaultValue() {
		return primary.getDefaultValue();
	}

	@Override
	public boolean isNullValue(double dropValue) {
		return primary.isNullValue(dropValue);
	}

	@Override
	public void setNullValue(double offset) {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).setNullValue(offset);
	}

	@Override
	public void reset() {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).reset();
	}

	@Override
	public void addSource(GridSource source) {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).addSource(source);
	}

	@Override
	public void clearSources() {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).clearSources();
	}

	@Override
	public boolean isInside(int headerPair, double[] doubles) {
		return volumeAt(headerPair).isInside(headerPair, doubles);
	}

	/**
	 * Always throws; no volume is consulted.
	 */
	public void unsupportedUpdate(GridSource source) {
		throw new UnsupportedOperationException(STRINGS[8]);
	}

	@Override
	public void removeSource(GridSource source) {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).removeSource(source);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		// The memento is built for this instance from a fixed memento class; the volumes
		// themselves are not passed here.
		return Memento.getForInstance(this, CooperativeVolume$MapAndSectionReaderVolumeMemento.class);
	}

	@Override
	public boolean contains(Coordinate a, Coordinate b, Coordinate c) {
		return volumeFor(new Simplex(this, a, b, c)).contains(a, b, c);
	}

	@Override
	public int getSize(int orientation) {
		return primary.getSize(orientation);
	}

	@Override
	public double getValue(int[] coords) {
		return primary.getValue(coords);
	}

	public List getVolumes() {
		return volumes;
	}

	@Override
	public void setExtents(Extent2 extents) {
		for (Iterator i = volumes.iterator(); i.hasNext();)
			((TraceReader) i.next()).setExtents(extents);
	}

	public TraceReader getPrimary() {
		return primary;
	}

	@Override
	public PercentileStrategy getStatistics() {
		return primary.getStatistics();
	}

	@Override
	public String toString() {
		// Lists all files first, then the primary's own description.
		return STRINGS[10] + files + "\n" + STRINGS[9] + primary.toString();
	}

	@Override
	public List getCurveList() {
		List descriptions = new ArrayList();
		// The first entry always describes the shortest unsuffixed file; suffixed files follow,
		// numbered from 1 in list order.
		descriptions.add(SourceFileInfo.describeFile(STRINGS[2], getShortestFile()));
		int index = 1;
		for (Iterator i = files.iterator(); i.hasNext();) {
			FileOriginator f = (FileOriginator) i.next();
			if (ProjectFileUtil.isSuffixed(f))
				descriptions.add(SourceFileInfo.describeFile(STRINGS[1] + index++, f));
		}
		return descriptions;
	}

	@Override
	public Iterator iterate(Extent2 bound) {
		return primary.iterate(bound);
	}

	@Override
	public DataSource getDataSource() {
		return primary.getDataSource();
	}

	@Override
	public UniformSampleCurve getCurve(Well3 well, Unit targetUnit, Extent depthExtent) {
		return primary.getCurve(well, targetUnit, depthExtent);
	}

	@Override
	public UniformSampleCurve getCurveFor(Well3 well, Unit targetUnit, Extent depthExtent) {
		return primary.getCurveFor(well, targetUnit, depthExtent);
	}

	// package access to the file list of a reader
	static List filesOf(MultiVolumeReader reader) {
		// Returns the reader's own list rather than a copy, so changes made through it are seen by
		// the reader.
		return reader.files;
	}

	/**
	 * Single-character strings get an extra XOR with 0x30 before decode runs; longer strings pass
	 * through unchanged.
	 */
	private static char[] unmask(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x30;
		}
		return chars;
	}

	// decodes the masked string constants
	private static String decode(char[] chars) {
		// Each character is XORed with one of five keys chosen by its position modulo 5. For
		// example, position 7 uses the key for 7 % 5 = 2, which is 100. Applying the same XOR
		// twice gives back the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 11;
					break;
				case 2:
					key = 100;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	/**
	 * Declared after STRINGS, so it is not yet set while STRINGS is built; it is only used from
	 * constructor and instance paths, which run after class initialization.
	 */
	private static Logger logger = Logger.getLogger(MultiVolumeReader.class.getName());
}
