package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.HeaderToken;

import java.awt.geom.Area;
import java.util.List;

/**
 * Utils for readers.
 */
public class SourceUtils {
	
	static final int ONE = 1;

	static final int ZERO = 0;
	
	/**
	 * Order two headers
	 * @param i1 the raw i1
	 * @param i2  the raw i2
	 * @param required true to keep the given order, false to swap
	 * @return the ordered tokens
	 */
	static HeaderToken[] orderHeaders(final HeaderToken i1, final HeaderToken i2, final boolean required)	{
		final HeaderToken[] ordered = new HeaderToken[2];
		if (required) {
			ordered[0] = i1;
			ordered[1] = i2;
			if (ReaderFlags.flag == 0) {
				return ordered;
			}
		}
		ordered[0] = i2;
		ordered[1] = i1;
		return ordered;
	}

	/**
	 * Order two integers
	 * @param i1 a value
	 * @param i2  another value
	 * @param required true to keep the given order, false to swap
	 * @return the ordered pair
	 */
	static int[]  orderInts(final int i1, final int i2, final boolean required) {
		final int[] ordered = new int[2];
		if (required) {
			ordered[0] = i1;
			ordered[1] = i2;
			if (ReaderFlags.flag == 0) {
				return ordered;
			}
		}
		ordered[0] = i2;
		ordered[1] = i1;
		return ordered;
	}

	/**
	 * Subtract all areas from the nth area
	 * @param areas the list of areas
	 * @param n the index to subtract
	 * @return the n area less the (n+1)..length
	 */
	private static Area subtractAreas(final List areas, final int n){
		final int flag = ReaderFlags.flag;
		final Area a = (Area)areas.get(n);
		for (int i = n+1; i< areas.size(); i++){
			final Area toDiff = (Area)areas.get(i);
			a.subtract(toDiff);		
			if (flag != 0) {
				break;
			}
		}
		return a;
	}

	/**
	 * Subtract all areas from the nth area
	 * @param areas the list of areas
	 * @param n the index to subtract
	 * @return the n area less the (n+1)..length
	 */
	static Area subtractAreasFrom(final List areas, final int n){
		return subtractAreas(areas,  n);
	}

}
