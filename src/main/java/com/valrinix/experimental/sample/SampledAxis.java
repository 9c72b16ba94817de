package com.valrinix.experimental.sample;

import com.valrinix.experimental.interpolation.CurveProvider;

import fj.data.vector.V2;

public interface SampledAxis extends Series2 {
	public boolean isReversed();
	public int getLength();
	default int length() { return getLength(); }
	public float getFloatStart();
	public double getStart();

	int getCount();
	default int count() { return getCount(); }

	float getFloatStep();

	double getEnd();

	int getIndexCount();

	float getFloatEnd();

	double getMinValue();

	int getIndexLength();

	float getFloatMax();

	double getMaxValue();

	int getSampleCount();

	float getFloatMin();

	double getFloatOrigin();

	int indexOfFloat(float value);

	int indexOfMinDouble(double value);

	int floatIndexClamped(float value);
 
	int doubleIndexClamped(double value);

	/** The axis' unit; an axis gives either this or getDomain. */
	default CurveProvider getUnit() { return getDomain(); }

	default CurveProvider getProvider() { return getUnit(); }

	/** The span of the axis' values. */
	default com.valrinix.util.Range2 getStorage() { return new com.valrinix.util.Range2(getMinValue(), getMaxValue()); }

	/** The value at sample index (getFloat), as Series names it. */
	default float sampleAt(int index) { return getFloat(index); }

	/** The kind of the values along the axis (its unit). */
	default CurveProvider getDomain() { return getUnit(); }

	/** The span of the axis' coordinates. */
	default com.valrinix.util.DoubleRange getRange() { return new com.valrinix.util.DoubleRange(getMinValue(), getMaxValue()); }
	/** getDomain, as the well curve painters name it. */
	default CurveProvider getType() { return getDomain(); }

	default CurveProvider domain() { return getDomain(); }

	/** The axis' name in messages: its domain. */
	default CurveProvider getLabel() { return getDomain(); }

	/** The spacing of the samples. */
	default double getStep() { return getFloatStep(); }

	int indexIfInsideFloat(float i);

	int indexIfInsideDouble(double u);

	/** The index of the sample nearest the value, or -1 outside the axis (the float and double form of indexOf). */
	default int indexOf(double value) { return indexIfInsideDouble(value); }

	float normalizeFloat(float f);

	double normalizeDouble(double u);

	SampledAxis subAxisIndex(int start, int end);

	V2 rangeOfFloat(float float1, float float2); 

	SampledAxis subAxisFloat(float float1, float float2);

	SampledAxis subAxisDouble(double double1, double double2);

	int ceilIndexFloat(float min);
	/** floorIndexFloat and ceilIndexFloat, as the brick renderer names them. */
	default int floorIndexOf(float value) { return floorIndexFloat(value); }
	default int ceilIndexOf(float value) { return ceilIndexFloat(value); }

	int floorIndexDouble(double d);

	int floorIndexFloat(float y1);

	int ceilIndexDouble(double lo);

	int ceilIndexFloatAlt(float lo);

	int roundIndexDouble(double min);

	int roundIndexFloat(float y1);

	int roundIndexDoubleAlt(double len) ;

	// single positions under the names callers read them by

	default double valueAt(int index) { return getDouble(index); }
	/** valueAt: the position along a path of the path's i-th trace. */
	default double crossLineAt(int index) { return valueAt(index); }

	default double getValue(int index) { return getDouble(index); }

	default float getFloatValue(int index) { return getFloat(index); }
	/** The value at sample i (getFloat), as the 3-D horizon layers read a line's trace positions. */
	default float get(int index) { return getFloat(index); }
	/** The axis value at sample i (getFloatValue), the ordinate of vertical curve paths. */
	default float getY(int i) { return getFloatValue(i); }

	/** The sample at an index, as a depth along a trace axis (getFloat). */
	default float depthAt(int index) { return getFloat(index); }

	default double getDoubleValue(int index) { return getDouble(index); }

	default double getSample(int index) { return getDouble(index); }

	default double coordinateAt(int index) { return getDouble(index); }

	/** The axis value at index, as the key the samples there are looked up by. */
	default double keyAt(int index) { return getDouble(index); }

	default double getFirst() { return getStart(); }

	default double getLast() { return getEnd(); }

	default double getMinimum() { return Math.min(getStart(), getEnd()); }

	default double getMaximum() { return Math.max(getStart(), getEnd()); }

	default double getSpacing() { return getStep(); }

	default int roundedValue(int index) { return (int) Math.round(getDouble(index)); }

	default boolean containsIndex(int index) { return isValidIndex(index); }

	default double positionAt(int index) { return getDouble(index); }

	default float getSampleInterval() { return getFloatStep(); }

	default float normalize(float value) { return normalizeFloat(value); }

	default double normalize(double value) { return normalizeDouble(value); }

	/** The frame mapping of a volume along this axis, as the sample is placed in the frame (see HorizonRenderer.sampleToFrame). */
	default com.valrinix.experimental.interpolation.AxisSpec resample(com.valrinix.experimental.interpolation.AxisSpec frame) { return frame.toAxis(); }
}
