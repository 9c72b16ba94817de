/*
 * Declares what a gridded property field provides: its axes come from getExtents, and lookups,
 * slicing, resampling and writing to a Document are built on those axes. The three default
 * accessors delegate to getExtents, so an implementation supplies the axes once for every name
 * callers use. In this document, callers cast getExtents().get(i) to Extent for i from 0 to 3 and
 * read its sequence or sample count. The slice samplers also rely on getValuesFor, sample and
 * getDefaultValue.
 */
package com.valrinix.earth.properties;

import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.earth.properties.source.reader.GridSource;
import com.valrinix.earth.properties.source.reader.ResampledGrid;
import com.valrinix.earth.properties.source.reader.Simplex;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.Well3;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.Document;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.math.PercentileStrategy;
import com.valrinix.util.serialisation.MementoProvider;

import java.util.Iterator;
import java.util.List;

import org.jscience.physics.units.Unit;

public interface PropertyField extends MementoProvider {

	/**
	 * Every axis-based caller here indexes this list by axis number and casts each entry to
	 * Extent, so implementations must keep the axes in a stable order.
	 */
	public Extent2 getExtents();

	/**
	 * The extents, as several callers name them.
	 */
	default Extent2 getDomain() {
		return getExtents();
	}

	/**
	 * Another alias of getExtents, so overriding getExtents changes what this returns as well.
	 */
	default Extent2 getDimensions() {
		return getExtents();
	}

	/**
	 * Same delegation as getDimensions; it keeps no extents of its own.
	 */
	default Extent2 getExtent() {
		return getExtents();
	}

	public double getValueAt(Coordinate location);

	public double getValueAt(Property location);

	public void writeTo(Document document);

	public void writeTo(ProgressListener monitor, Document document);

	public String getName();

	public void setName(String name);

	public DoubleArrayList getTrace(int line);

	public void setExtents(Extent2 active);

	/**
	 * GridSlice passes its fixed axis index and a four-slot Property here, and Interpolator reads
	 * the result up to that axis's sample count.
	 */
	public double[] getValuesFor(int axis, Property location);

	public void writeTo(Document document, Extent2 bounds);

	public void writeTo(ProgressListener monitor, Document document, Extent2 bounds);

	public void writeTo(Document document, Criteria condition, Extent2 bounds, String[] samples);

	public void writeTo(Document document, String[] samples);

	public void writeTo(Document document, Criteria condition, String[] samples);

	public double evaluate(double[] parameters);

	/**
	 * PlaneSlice calls this with its fixed plane index and the two in-plane coordinates; the
	 * returned array is read index by index up to the fixed axis's sample count.
	 */
	public double[] sample(int distribution, double[] parameters);

	/**
	 * Interpolator fills its whole result with this value when a point lies outside the sampled
	 * grid.
	 */
	public double getDefaultValue();

	public boolean isNullValue(double value);

	public void setNullValue(double defaultValue);

	public void reset();

	public boolean isInside(int axisNo, double[] parameters);

	public boolean contains(Coordinate from, Coordinate to, Coordinate direction);

	public void addSource(GridSource source);

	public void removeSource(GridSource source);

	public void clearSources();

	public ResampledGrid resample(Coordinate start, Coordinate direction, Coordinate direction2, int axisA, int axisB);

	public double[][] sampleGrid(Coordinate start, Coordinate direction2, Coordinate direction3, int axisA, int axisB);

	public ResampledGrid resampleFull(Coordinate start, Coordinate direction2, Coordinate direction3, int axisA, int axisB);

	public int getSize(int distribution);

	public double[][] sample(Simplex grid);

	public ResampledGrid getGrid(Simplex grid);

	public double getValue(int x[]);

	public PercentileStrategy getStatistics();

	public void setBounds(Extent2 extent);

	public double[] sampleAt(int axis, Property location);

	public List getCurveList();

	public Iterator iterate(Extent2 originalExtent);

	public DataSource getDataSource();

	public UniformSampleCurve getCurve(Well3 well, Unit units, Extent extent);

	public UniformSampleCurve getCurveFor(Well3 well, Unit units, Extent extent);
}
