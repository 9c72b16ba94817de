package com.valrinix.skippy;

/** A value whose members are reached by name (a well, a namespace, an error's fields). */
public interface ValueNode2 extends Value, NamedValues {
}
