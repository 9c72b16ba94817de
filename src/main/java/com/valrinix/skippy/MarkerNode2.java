/*
 * Abstract Node2 subtype with no fields or behaviour of its own.
 */
package com.valrinix.skippy;

public abstract class MarkerNode2 extends Node2 {
	public MarkerNode2() {
		super();
	}
}
