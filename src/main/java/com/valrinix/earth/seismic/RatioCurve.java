/*
 * Provides a series whose sample at an index is a ratio built from two parallel arrays, pairing
 * each index with the one before it. The constructor checks both arrays and sampleAt reads them.
 */
package com.valrinix.earth.seismic;

public class RatioCurve extends SeriesBase {

	private final double[] numerators;
	private final double[] denominators;

	public RatioCurve(double[] numerators, double[] denominators) {
		if(numerators == null || denominators == null)
			throw new IllegalArgumentException(strings[0]);
		// Both arrays must have the same length, since sampleAt reads the same index from each.
		if(numerators.length != denominators.length)
			throw new IllegalArgumentException(strings[1]);
		// The arrays are kept by reference, so later changes by the caller show up in sampleAt.
		this.numerators = numerators;
		this.denominators = denominators;
	}

	@Override
	public double sampleAt(int i) {
		// The index is clamped into range: on length 4, i = -3 reads index 0 and i = 10 reads
		// index 3.
		if(i<0) i = 0;
		if(i > numerators.length-1) i = numerators.length-1;
		if(i == 0) return numerators[i]/denominators[i]; 
		// This is the ratio of the summed pairs, not the mean of two ratios: numerators 2,4 and
		// denominators 1,4 at i = 1 give 6/5 = 1.2.
		return (numerators[i] + numerators[i-1]) / (denominators[i] + denominators[i-1]);
	}


	// scrambled strings, decoded when the class is loaded
	private static String[] strings = new String[]{
		decodeChars(toChars("")),
		decodeChars(toChars(""))
	};

	private static char[] toChars(String string){
		char[] charArray = string.toCharArray();
		if(charArray.length== 1)
			charArray[0] = (char)(charArray[0] ^ 0x3D);
		return charArray;
	}

	/**
	 * Each char is XORed with one of five keys picked by its position modulo 5, and the result is
	 * interned.
	 */
	private static String decodeChars(char[] charArray){
		int i =0;
		for(int length=charArray.length;length>i;i++){
			int key;
			switch(i%5){
			case 0:key =89;break;
			case 1:key =41;break;
			case 2:key =106;break;
			case 3:key =62;break;
			default: key =61; break;
			}
			charArray[i]=(char)(charArray[i]^key);
		}
		return new String(charArray).intern();
	}
}
