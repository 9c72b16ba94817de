package com.valrinix.util;

/** A lazy value whose value is its own name (the demo of {@link ActionBase}). */
final class ConstantNamedValue extends ActionBase {

    @Override
    protected Object compute() {
        // name is the field inherited from ActionBase; no source is read.
        return name;
    }
}
