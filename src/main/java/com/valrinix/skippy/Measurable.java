package com.valrinix.skippy;

/** A value with a magnitude (a scalar quantity). */
public interface Measurable extends Value {
}
