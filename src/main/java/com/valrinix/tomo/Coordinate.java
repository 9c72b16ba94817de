/*
 * Holds an immutable x/y pair, and building one while flag is non-zero increments Memento.counter.
 */
package com.valrinix.tomo;

import com.valrinix.util.serialisation.Memento;

public class Coordinate {
	
	public final double x, y;
	
	public static int flag;
	
	public Coordinate(double x, double y) {
		int flagValue = flag;
		this.x = x;
		this.y = y;
		if(flagValue != 0) {
			Memento.counter++;
		}
	}
		
}
