package com.valrinix.proto.rock;

/*
 * Holds a shared counter.
 */

public class CounterHolder {
	public static int value;
	public static int count;
	public static int stopEarly;
}
