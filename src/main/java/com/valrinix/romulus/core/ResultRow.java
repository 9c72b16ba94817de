/*
 * Declares a trace record that has header values and a sample vector. Header values are read and
 * written by column token, name or standard field. Samples are read as floats or doubles. The
 * record also carries map coordinates, sample timing, and copy and subtrace operations. It extends
 * DoubleVector and Cloneable, so rows can also be handled as generic vectors. The default methods
 * send header and coordinate writes through setInt and setFloat with fixed StandardHeader columns,
 * so implementations supply only the abstract setters.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.SegyException;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.DoubleVector;
import com.valrinix.util.math.Range2;

import java.io.PrintStream;
import java.util.Map;

import org.jscience.physics.units.Unit;

public interface ResultRow extends Cloneable, DoubleVector {

	/**
	 * Lookups by token, name or field declare SegyException, while floatByKey and intByKey declare
	 * none.
	 */
	float getFloat(HeaderToken column) throws SegyException;

	float getFloat(String name) throws SegyException;

	float getFloat(SegyHeaderField2 field) throws SegyException;

	int getInt(HeaderToken column) throws SegyException;

	int getInt(String name) throws SegyException;

	int getInt(SegyHeaderField2 field) throws SegyException;

	float floatByKey(SegyHeaderField2 field);

	int intByKey(SegyHeaderField2 field);

	/**
	 * Indexed sample reads and writes declare ArrayIndexOutOfBoundsException for an index outside
	 * the samples.
	 */
	double getDoubleSample(int index) throws ArrayIndexOutOfBoundsException;

	double[] getDoubleSamples();

	float getFloatSample(int index) throws ArrayIndexOutOfBoundsException;

	float[] getFloatSamples();

	int getSampleCount();

	HeaderRegistry getHeader();

	boolean hasValue(HeaderToken column);

	boolean hasValue(String name);

	void dump(PrintStream out);

	String toText();

	ResultRow copy();

	ResultRow copyWithoutCache();

	ResultRow subtrace(int start, int end);

	Map getValues();

	Map getHeaders();

	/**
	 * The default coordinate setters below write through this overload.
	 */
	void setFloat(HeaderToken column, float value) throws SegyException;

	void setFloat(String string, float value) throws SegyException;

	void setInt(HeaderToken header, int value) throws SegyException;

	/** setInt under the name the volume writers call it by. */
	default void setHeader(HeaderToken header, int value) { setInt(header, value); }

	/** The source (SX, SY) and CDP (CMP_UTMX, CMP_UTMY) map coordinates of the trace. */
	default void setSourceX(double x) { setFloat(StandardHeader.SX, (float) x); }
	/**
	 * The double argument is narrowed to float before storage, so precision beyond float is lost;
	 * setSourceX and the CDP setters do the same.
	 */
	default void setSourceY(double y) { setFloat(StandardHeader.SY, (float) y); }
	default void setCdpX(double x) { setFloat(StandardHeader.CMP_UTMX, (float) x); }
	default void setCdpY(double y) { setFloat(StandardHeader.CMP_UTMY, (float) y); }

	void setInt(String header, int value) throws SegyException;

	void setFloat(int index, float value) throws ArrayIndexOutOfBoundsException;

	void setValue(int index, double value) throws ArrayIndexOutOfBoundsException;

	void putFloats(float[] coords, int offset, int pos, int length) throws ArrayIndexOutOfBoundsException;

	/**
	 * The double and float overloads take a start index, a count and a destination array.
	 */
	double[] readSamples(int i, int count, double[] dest);

	float[] readSamples(int start, int count, float[] dest);

	void setFloats(int offset, int i, double[] values);

	void clear();

	int getWidth();

	int getHeight();

	double getCoordX();

	double getCoordY();

	double getCoordZ();

	double getElevation();

	double getEnsembleX();

	double getEnsembleY();

	void setCoordX(double value);

	void setCoordY(double value);

	void setCoordZ(double value);

	void setElevation(double value);

	long getTimestamp();

	void setTimestamp(long timestamp);

	int getFirstSampleDelay();

	int getSampleInterval();

	Unit getSampleUnit();

	int getCapacity();

	Format2 getMetaType();

	double sampleAt(int sample);

	int sampleIndex(int sample);

	void setSamples(double[] values);

	void reset();

	Range2 getMetadata();

	ResultRow getRaw();

	DoubleRange getUnits();

	

	String describe();

}
