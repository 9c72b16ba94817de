package com.valrinix.skippy;

/** A value that can stand as the key of a dict entry (it has value equality and a hash). */
public interface Briefable extends Value {
}
