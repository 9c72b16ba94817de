package com.valrinix.skippy;

/** A value written as a literal in scripts (a number, a boolean). */
public interface Literal extends Value {
}
