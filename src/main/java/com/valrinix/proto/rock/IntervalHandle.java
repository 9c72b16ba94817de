package com.valrinix.proto.rock;

/** Part of a depth interval that the mouse grabs: its top, its bottom or the whole interval. */
public enum IntervalHandle {
	Top, Bottom, Middle
}
