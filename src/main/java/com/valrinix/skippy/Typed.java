package com.valrinix.skippy;

/** A value that carries its type with it (text). */
public interface Typed extends Value {
}
