/*
 * Holds a seismic trace entirely in memory: header values live in a name-keyed map, samples in a
 * double array, and a header registry turns standard header codes into the names used as map keys.
 * Static factories build a trace from grid position and timing, or by copying the present headers
 * of another row. All constructors funnel into the registry, map and double[] constructor, which
 * writes the sample count into the map. Getters return 0 for absent headers, setters store values
 * as Float, and copies come from serialization, a new map with cloned samples, or an inclusive
 * sample sub-range.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.AbstractSeismicData;
import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.meta.Format2;
import com.valrinix.util.math.NumArrays;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.SerializationUtils;

/**
 * A trace kept in memory, with its headers in a map and its samples as doubles.
 */
public class Trace extends AbstractSeismicData implements Serializable {

	private Map headerMap;
	private double[] samples;
	private HeaderRegistry headerSet;

	/**
	 * Builds a trace on the standard layout; the interval d is multiplied by 1000 before it is
	 * stored, so d = 0.004 becomes 4.0, while the delay is stored unchanged. Int arguments are
	 * boxed as Integer and doubles as Double, which the Number-based getters accept.
	 */
	public static ResultRow create(int inLine, int crossLine, 
			double sampleDelay, double d, double[] values) {

		StandardLayout headers = StandardLayout.getInstance();

		HashMap headers2 = new HashMap();
		headers2.put(headers.nameOf(StandardHeader.INLINE), inLine);
		headers2.put(headers.nameOf(StandardHeader.CROSSLINE), crossLine);
		headers2.put(headers.nameOf(StandardHeader.FIRST_SAMPLE_DELAY), 
				sampleDelay);
		headers2.put(headers.nameOf(StandardHeader.SAMPLE_INTERVAL), 
				d * 1000);
		ResultRow trace = new Trace(headers2, values);
		return trace;
	}

	/**
	 * The array starts as all zeros, and its length becomes the stored sample count through the
	 * constructor.
	 */
	public static ResultRow createZeroed(int inine, int crossline,
			int sampleCount, double firstDelay, double sampleInterval) {

		double[] samples2 = new double[sampleCount];
		return create(inine, crossline, firstDelay, sampleInterval, samples2);
	}

	public static Trace fromRow(ResultRow cursor) {
		return fromTrace(cursor, cursor.getFloatSamples());
	}

	/**
	 * With breakFlag at 0, headers the source row lacks are skipped, float-typed ones are read
	 * with getFloat and all others with getInt. With breakFlag nonzero, nothing is skipped, a
	 * float-typed value is overwritten by its int reading, and the loop ends after the first
	 * registry entry.
	 */
	public static Trace fromTrace(ResultRow trace, float[] samples) {

		Map headerMap = new HashMap();
		HeaderRegistry headerSet = trace.getHeader();

		for (HeaderEntry entry : (List<HeaderEntry>) headerSet.getHeaders()) {
			String headerName = entry.getHeaderKey();

			if (!trace.hasValue(headerName) && Trace.breakFlag == 0)
				continue;

			if (entry.getHeaderType() == HeaderType.FLOAT_TYPE) {
				headerMap.put(headerName, trace.getFloat(headerName));
				if (Trace.breakFlag != 0)
					headerMap.put(headerName, trace.getInt(headerName));
			} else {
				headerMap.put(headerName, trace.getInt(headerName));
			}

			if (Trace.breakFlag != 0)
				break;
		}

		return new Trace(trace.getHeader(), headerMap, samples);
	}

	public Trace(HeaderRegistry headerSet, HashMap headerMap, float[] values) {
		this(headerSet, headerMap, NumArrays.toDoubleArray(values));
	}

	public Trace(HeaderRegistry headerSet, Map headerMap, double[] values) {

		// The map is kept by reference, not copied, and is written to below, so the caller's map
		// gains the sample count entry.
		if (headerMap == null) {
			throw new NullPointerException(Trace.strings[1]);
		}

		if (headerSet == null) {
			throw new NullPointerException(Trace.strings[2]);
		}

		if (values == null) {
			throw new NullPointerException(Trace.strings[0]);
		}

		this.headerMap = headerMap;
		this.headerSet = headerSet;

		this.samples = values;

		// Any sample count already in the map is replaced by the array length, so the header
		// always matches the samples at construction.
		headerMap.put(headerSet.nameOf(StandardHeader.NUMBER_OF_SAMPLES),
				new Float(values.length));

		assert values.length == getSampleCount() : Trace.strings[3];
	}

	public Trace(Map headerMap, double[] values) {
		this(StandardLayout.getInstance(), headerMap, values);
	}

	public Trace(Map headerMap, float[] values) {
		this(StandardLayout.getInstance(), headerMap, 
				NumArrays.toDoubleArray(values));
	}

	public Trace(HeaderRegistry headerSet, Map headerMap, float[] values) {
		this(headerSet, headerMap, NumArrays.toDoubleArray(values));
	}

	public void removeHeader(StandardHeader headerType) {
		removeHeader(getHeader().nameOf(headerType));
	}

	/**
	 * Remove a header by name
	 */
	public void removeHeader(String name) {
		headerMap.remove(name);
	}

	@Override
	public ResultRow getRaw() {
		// Deep copy through Java serialization, so the registry and every header value must be
		// serializable or the copy fails at runtime.
		return (ResultRow) SerializationUtils.clone(this);
	}

	@Override
	public ResultRow copy() {
		// The registry is shared, the map is a new shallow copy, and the samples are cloned, so
		// writes to the copy leave this trace unchanged.
		return new Trace(headerSet, new HashMap(headerMap), ArrayUtils
				.clone(samples));
	}

	/**
	 * Do a sub-trace
	 */
	@Override
	public ResultRow subtrace(int firstSample, int lastSample) {

		// Bounds are inclusive: firstSample 10 and lastSample 19 give a 10-sample array, and the
		// constructor overwrites the copied sample count with 10.
		Trace newtrace = new Trace(headerSet, new HashMap(headerMap),
				new double[lastSample - firstSample + 1]);

		readSamples(firstSample, lastSample, newtrace.samples);

		newtrace.setFirstSampleDelay(firstSample, getSampleInterval(),
				getFirstSampleDelay());

		return newtrace;
	}

	@Override
	public ResultRow copyWithoutCache() {

		// Headers are carried over in a new map, but the samples start as a zero-filled array of
		// the same length.
		Trace newTrace = new Trace(headerSet, new HashMap(
				headerMap), new float[samples.length]);

		newTrace.reset();

		return newTrace;

	}

	@Override
	public Format2 getMetaType() {
		return Format2.SU;
	}

	@Override
	public HeaderRegistry getHeader() {
		return headerSet;
	}

	@Override
	public float getFloat(String headerName) {
		// A missing key and a key mapped to null both read as 0; a value that is not a Number
		// throws ClassCastException.
		Number number = (Number) headerMap.get(headerName);
		return number == null ? 0 : (number).floatValue();
	}

	@Override
	public float getFloat(HeaderToken token) {
		return getFloat(getHeader().nameOf(token));
	}

	@Override
	public int getInt(String headerName) {
		Number number = (Number) headerMap.get(headerName);
		return number == null ? 0 : (number).intValue();
	}

	@Override
	public int getInt(HeaderToken token) {
		return getInt(getHeader().nameOf(token));
	}

	/**
	 * Retrieve the header map.
	 * 
	 * @return the header map
	 */
	public Map getHeaderMap() {
		return headerMap;
	}

	@Override
	public int getSampleCount() {
		// The count comes from the array, not the header map, so removing or editing the count
		// header does not change it.
		return samples.length;
	}

	public String serializeToString() {
		// The serialized bytes are turned into a String with the platform default charset.
		return new String(SerializationUtils.serialize(this));
	}

	@Override
	public double getDoubleSample(int index) {
		return samples[index];
	}

	@Override
	public double[] getDoubleSamples() {
		// Returns a clone, so callers cannot change this trace's samples through the result.
		return ArrayUtils.clone(samples);
	}

	@Override
	public float[] readFloats() {
		return NumArrays.toFloatArray(samples);
	}

	@Override
	public float readFloat(int i) {
		return (float) samples[i];
	}

	@Override
	public int getCapacity() {
		return 0;
	}

	public boolean hasHeader2(StandardHeader headerCode) {
		// Both this and hasHeader check key presence in the map, so they give the same answer for
		// the same code.
		return hasValue(getHeader().nameOf(headerCode));
	}

	@Override
	public boolean hasValue(String headerName) {
		return headerMap.containsKey(headerName);
	}

	public boolean hasHeader(StandardHeader headerCode) {
		return containsKeyOf(getHeader().nameOf(headerCode));
	}

	@Override
	public void setFloat(String headerName, float value) throws SegyException {

		// NaN removes the header; with breakFlag at 0 the method returns, so NaN means unset. With
		// breakFlag nonzero, NaN is then stored as a Float.
		if (Float.isNaN(value)) {
			headerMap.remove(headerName);
			if (Trace.breakFlag == 0)
				return;
		}

		headerMap.put(headerName, new Float(value));
	}

	@Override
	public void setFloat(HeaderToken token, float value)
			throws SegyException {
		setFloat(getHeader().nameOf(token), value);
	}

	@Override
	public void setInt(String headerName, int value) throws SegyException {
		// Ints are stored as Float, so values above 2^24 lose precision: 16777217 is stored as
		// 16777216.
		setFloat(headerName, value);
	}

	@Override
	public void setInt(HeaderToken token, int value) throws SegyException {
		setFloat(getHeader().nameOf(token), (float) value);
	}

	/**
	 * Skips the NaN handling of setFloat, so NaN is stored as is.
	 */
	public void storeFloat(float value, String headerName) {
		headerMap.put(headerName, new Float(value));
	}

	public void setHeaderFloat(StandardHeader headerCode, float value) {
		storeFloat(value, getHeader().nameOf(headerCode));
	}

	@Override
	public double getCoordX() {
		// The coordinate accessors map onto SX, SY, GX and GY, and each setter writes the same
		// header its getter reads, so a set followed by a get round-trips at float precision.
		return getFloat(StandardHeader.SX);
	}

	@Override
	public double getCoordY() {
		return getFloat(StandardHeader.SY);
	}

	@Override
	public double getCoordZ() {
		return getFloat(StandardHeader.GX);
	}

	@Override
	public double getElevation() {
		return getFloat(StandardHeader.GY);
	}

	@Override
	public double getEnsembleX() {
		return getFloat(StandardHeader.CMP_UTMX);
	}

	@Override
	public double getEnsembleY() {
		return getFloat(StandardHeader.CMP_UTMY);
	}

	@Override
	public void setCoordZ(double z) {
		setFloat(StandardHeader.GX, (float) z);
	}

	@Override
	public void setElevation(double elev) {
		setFloat(StandardHeader.GY, (float) elev);
	}

	@Override
	public void setCoordX(double x) {
		setFloat(StandardHeader.SX, (float) x);
	}

	@Override
	public void setCoordY(double y) {
		setFloat(StandardHeader.SY, (float) y);
	}

	@Override
	public void setValue(int i, double value) throws ArrayIndexOutOfBoundsException {
		// Writes straight into the array; an index outside 0..length-1 throws
		// ArrayIndexOutOfBoundsException.
		this.samples[i] = value;
	}

	@Override
	public void setFloat(int i, float value) throws ArrayIndexOutOfBoundsException {
		this.samples[i] = value;
	}

	@Override
	public void putFloats(float[] array, int arrayPos, int dest,
			int length) throws ArrayIndexOutOfBoundsException {
		System.arraycopy(array, arrayPos, samples, dest, length);
	}

	public void clearSamples() {
		Arrays.fill(samples, 0d);
	}

	@Override
	public void setFloats(int fromDest, int toDest, double[] values) {
		 
		// Writes the inclusive range fromDest..toDest from values starting at index 0, so 5..7
		// takes values[0..2]; values must hold at least that many entries. With breakFlag nonzero
		// only the first position is written.
		for (int numberOfValues = toDest - fromDest + 1, counter = 0; 
				counter < numberOfValues; counter++) {
			
			setValue(fromDest + counter, values[counter]);
			if (Trace.breakFlag != 0)
				break;
			
		} 	
	}

	@Override
	public void clear() {
		Arrays.fill(this.samples, 0d);
	}

	private boolean containsKeyOf(String headerName) {
		return headerMap.containsKey(headerName);
	}

	public boolean isEmpty() {
		// Reports false even when the trace holds zero samples.
		return false;
	}

	/**
	 * Clone this class.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns the serialization deep copy from getRaw rather than using Object.clone.
		ResultRow newRow = getRaw();
		return newRow;
	}

	/**
	 * Messages for the constructor's null checks (map, registry, values) and its assertion,
	 * decoded once at class load.
	 */
	private static String[] strings = {
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
			xorDecode(toXorChars("")),
		xorDecode(toXorChars("")) };

	/**
	 * Public, static and mutable, so one value is shared by every Trace and read by fromTrace,
	 * setFloat and setFloats.
	 */
	public static int breakFlag = 0;

	/**
	 * Only a single-character string is changed, by XOR with 88; longer strings pass through to
	 * xorDecode unchanged.
	 */
	private static char[] toXorChars(String s) {
		char[] chararray = s.toCharArray();
		int len = chararray.length;
		int code = 0 ^ 88;
		if (len == 1)
			chararray[0] = (char) (chararray[0] ^ code);
		return chararray;
	}

	private static String xorDecode(char[] chararray) {
		int len = chararray.length;
		// Each character is XORed with a key chosen by its position modulo 5, so the key sequence
		// repeats every five characters.
		for (int i = 0; len > i; i++) {
			chararray[i] = (char) (chararray[i] ^ (i % 5 == 0 ? 125 :
				(i % 5 == 1 ? 53 : (i % 5 == 2 ? 84 : (i % 5 == 3 ? 59 
						: 88)))));
		}
		return (new String(chararray)).intern();
	}
}
