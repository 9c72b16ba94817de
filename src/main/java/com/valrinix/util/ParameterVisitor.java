/*
 * Provides static helpers for primitive and object arrays: resize, cut out a range, open a gap,
 * splice in a range from another array, check ordering or NaN content, and format elements as
 * locale numbers. Each typed overload casts to Object and calls one private reflective routine
 * that creates the new array with Array.newInstance using the input's component type and fills it
 * with System.arraycopy, so all nine element types share one implementation. The routines return a
 * new array whenever the length changes and the input itself otherwise, so callers must not assume
 * they get a copy.
 */
package com.valrinix.util;

import java.lang.reflect.Array;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.util.Locale;

public final class ParameterVisitor {
	/**
	 * Placed between elements by formatElements; set once when the class loads, using the two
	 * helpers at the end of the class.
	 */
	private static String separator=decodeString(decodeChars(""));
//--------------------------------------------------------------------------------------------------
private static Object resize(Object a, int newLen) {
	// A null array counts as length 0, so resize(null, 0) returns null.
	int	oldLen=a==null ? 0 : Array.getLength(a);
	// Same length returns the input itself, not a copy.
	if (oldLen==newLen) return a;
	Object	A=Array.newInstance(a.getClass().getComponentType(), newLen);
	// Copies the shorter of the two lengths: [1,2,3] resized to 5 gives [1,2,3,0,0] and to 2 gives
	// [1,2]; new slots hold the type's default value.
	System.arraycopy(a, 0, A, 0, Math.min(oldLen, newLen));
	return A;
}

public static Object[] resize(Object[] a, int n) {
	return (Object[])resize((Object)a, n);
}
public static double[] resize(double[] a, int n) {
	return (double[])resize((Object)a, n);
}
public static float[] resize(float[] a, int n) {
	return (float[])resize((Object)a, n);
}
public static long[] resize(long[] a, int n) {
	return (long[])resize((Object)a, n);
}
public static int[] resize(int[] a, int n) {
	return (int[])resize((Object)a, n);
}
public static short[] resize(short[] a, int n) {
	return (short[])resize((Object)a, n);
}
public static byte[] resize(byte[] a, int n) {
	return (byte[])resize((Object)a, n);
}
public static char[] resize(char[] a, int n) {
	return (char[])resize((Object)a, n);
}
public static boolean[] resize(boolean[] a, int n) {
	return (boolean[])resize((Object)a, n);
}
//--------------------------------------------------------------------------------------------------
private static Object removeRange(Object a, int off, int len) {
	// A zero length returns the input unchanged.
	if (len==0) return a;
	int	oldLen=Array.getLength(a);
	int	newLen=oldLen - len;
	Object	A=Array.newInstance(a.getClass().getComponentType(), newLen);
	System.arraycopy(a, 0, A, 0, off);
	// Shifts the tail left: [a,b,c,d,e] with off 1 and len 2 copies a, then the two elements from
	// index 3, giving [a,d,e].
	System.arraycopy(a, off + len, A, off, newLen - off);
	return A;
}
public static Object[] removeRange(Object[] a, int off, int l) {
	return (Object[])removeRange((Object)a, off, l);
}
public static double[] removeRange(double[] a, int off, int l) {
	return (double[])removeRange((Object)a, off, l);
}
public static float[] removeRange(float[] a, int off, int l) {
	return (float[])removeRange((Object)a, off, l);
}
public static long[] removeRange(long[] a, int off, int l) {
	return (long[])removeRange((Object)a, off, l);
}
public static int[] removeRange(int[] a, int off, int l) {
	return (int[])removeRange((Object)a, off, l);
}
public static short[] removeRange(short[] a, int off, int l) {
	return (short[])removeRange((Object)a, off, l);
}
public static byte[] removeRange(byte[] a, int off, int l) {
	return (byte[])removeRange((Object)a, off, l);
}
public static char[] removeRange(char[] a, int off, int l) {
	return (char[])removeRange((Object)a, off, l);
}
public static boolean[] removeRange(boolean[] a, int off, int l) {
	return (boolean[])removeRange((Object)a, off, l);
}
//--------------------------------------------------------------------------------------------------
private static Object insertGap(Object array, int index, int length) {
	// A zero length returns the input unchanged.
	if (length==0) return array;
	int	oldLen=Array.getLength(array);
	int	newLen=oldLen+length;
	Object	newArray=Array.newInstance(array.getClass().getComponentType(), newLen);
	System.arraycopy(array, 0, newArray, 0, index);
	// Moves the tail right by length: [a,b,c] with index 1 and length 2 gives [a,_,_,b,c], the gap
	// holding 0, false or null.
	System.arraycopy(array, index, newArray, index+length, oldLen-index);
	return newArray;
}
public static Object[] insertGap(Object[] array, int index, int length) {
	return (Object[])insertGap((Object)array, index, length);
}
public static double[] insertGap(double[] array, int index, int length) {
	return (double[])insertGap((Object)array, index, length);
}
public static float[] insertGap(float[] array, int index, int length) {
	return (float[])insertGap((Object)array, index, length);
}
public static long[] insertGap(long[] array, int index, int length) {
	return (long[])insertGap((Object)array, index, length);
}
public static int[] insertGap(int[] array, int index, int length) {
	return (int[])insertGap((Object)array, index, length);
}
public static short[] insertGap(short[] array, int index, int length) {
	return (short[])insertGap((Object)array, index, length);
}
public static byte[] insertGap(byte[] array, int index, int length) {
	return (byte[])insertGap((Object)array, index, length);
}
public static char[] insertGap(char[] array, int index, int length) {
	return (char[])insertGap((Object)array, index, length);
}
public static boolean[] insertGap(boolean[] array, int index, int length) {
	return (boolean[])insertGap((Object)array, index, length);
}
//--------------------------------------------------------------------------------------------------
private static Object insertRange(Object srcArray, int srcIndex, Object dstArray, int dstIndex, int length) {
	// A zero length returns dstArray itself and never reads srcArray.
	if (length==0) return dstArray;
	int	newLen=length+Array.getLength(dstArray);
	// The result takes dstArray's component type.
	Object	newArray=Array.newInstance(dstArray.getClass().getComponentType(), newLen);
	System.arraycopy(dstArray, 0, newArray, 0, dstIndex);
	System.arraycopy(srcArray, srcIndex, newArray, dstIndex, length);
	// Worked: src [x,y,z], srcIndex 1, dst [a,b,c], dstIndex 1 and length 2 give newLen 5 and
	// [a,y,z,b,c]; this last copy moves 5-3=2 tail elements.
	System.arraycopy(dstArray, dstIndex, newArray, dstIndex+length, newLen-(dstIndex+length));
	return newArray;
}
public static Object[] insertRange(Object[] srcArray, int srcIndex, Object[] dstArray, int dstIndex, int length) {
	return (Object[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static double[] insertRange(double[] srcArray, int srcIndex, double[] dstArray, int dstIndex, int length) {
	return (double[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static float[] insertRange(float[] srcArray, int srcIndex, float[] dstArray, int dstIndex, int length) {
	return (float[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static long[] insertRange(long[] srcArray, int srcIndex, long[] dstArray, int dstIndex, int length) {
	return (long[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static int[] insertRange(int[] srcArray, int srcIndex, int[] dstArray, int dstIndex, int length) {
	return (int[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static short[] insertRange(short[] srcArray, int srcIndex, short[] dstArray, int dstIndex, int length) {
	return (short[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static byte[] insertRange(byte[] srcArray, int srcIndex, byte[] dstArray, int dstIndex, int length) {
	return (byte[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static char[] insertRange(char[] srcArray, int srcIndex, char[] dstArray, int dstIndex, int length) {
	return (char[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
public static boolean[] insertRange(boolean[] srcArray, int srcIndex, boolean[] dstArray, int dstIndex, int length) {
	return (boolean[])insertRange((Object)srcArray, srcIndex, (Object)dstArray, dstIndex, length);
}
//--------------------------------------------------------------------------------------------------
public static boolean isNonDecreasing(char[] array) {
	// Equal neighbours pass; empty and one-element arrays return true.
	for(int i=1; i < array.length; i++)
		if (array[i] < array[i-1]) return false;
	return true;
}
public static boolean isNonDecreasing(byte[] array) {
	for(int i=1; i < array.length; i++)
		if (array[i] < array[i-1]) return false;
	return true;
}
public static boolean isNonDecreasing(short[] array) {
	for(int i=1; i < array.length; i++)
		if (array[i] < array[i-1]) return false;
	return true;
}
public static boolean isNonDecreasing(int[] array) {
	for(int i=1; i < array.length; i++)
		if (array[i] < array[i-1]) return false;
	return true;
}
public static boolean isNonDecreasing(long[] array) {
	for(int i=1; i < array.length; i++)
		if (array[i] < array[i-1]) return false;
	return true;
}

public static boolean isNonDecreasing(float[] array) {
	// last holds the index of the latest non-NaN value, and any comparison with NaN is false, so
	// NaN elements never fail and are skipped; a leading NaN is replaced as reference by the first
	// non-NaN value. [1, NaN, 0.5] compares 0.5 with 1 and returns false.
	for(int i=1, last=0; i < array.length; i++) {
		float v=array[i];
		if (v < array[last]) return false;
		if (!Float.isNaN(v)) last=i;
	}
	return true;
}
public static boolean isNonDecreasing(double[] array) {
	// Same NaN-skipping rule as the float version.
	for(int i=1, last=0; i < array.length; i++) {
		double v=array[i];
		if (v < array[last]) return false;
		if (!Double.isNaN(v)) last=i;
	}
	return true;
}

public static boolean isStrictlyIncreasing(int[] array) {
	// Unlike isNonDecreasing, equal neighbours fail: [1,2,2] returns false.
	for(int i=1; i < array.length; i++)
		if (array[i] <= array[i-1]) return false;
	return true;
}

/**
 * Returns false for an empty array.
 */
public static boolean containsNaN(double[] b) {
	for(int i=0; i < b.length; i++)
		if (Double.isNaN(b[i])) return true;
	return false;
}
public static boolean containsNaN(float[] b) {
	for(int i=0; i < b.length; i++)
		if (Float.isNaN(b[i])) return true;
	return false;
}
//--------------------------------------------------------------------------------------------------
public static String formatElements(Object table, Locale locale) {
	// One StringBuffer collects the output because NumberFormat.format appends to it; the
	// FieldPosition is required by that overload and its result is ignored.
	StringBuffer sb=new StringBuffer();
	NumberFormat format=NumberFormat.getNumberInstance(locale);
	FieldPosition fpos=new FieldPosition(0);
	// Array.get boxes each element, so any array whose elements are Numbers works; NumberFormat
	// throws IllegalArgumentException for others, such as char or boolean arrays.
	for(int i=0, n=Array.getLength(table); i < n; i++) {
		// The separator goes only between elements, so one element gets none and an empty array
		// gives a string with no characters.
		if (i!=0) sb.append(separator);
		format.format(Array.get(table, i), sb, fpos);
	}
	return sb.toString();
}
//--------------------------------------------------------------------------------------------------
private static char[] decodeChars(final String str) {
	final char[] carr=str.toCharArray();
	if (carr.length== 1) carr[0]^=0x46;
	return carr;
}

/**
 * XORs each character with a key chosen by its index modulo 5 and interns the result.
 */
private static String decodeString(final char[] carr) {
	for(int i=0, len=carr.length; i<len; i++) {
		carr[i]^=i%5==0 ? '%' : i%5==1 ? 'T' : i%5==2 ? 'j' : i%5==3 ? 'k' : 'F';
	}
	return new String(carr).intern();
}
}
