package com.valrinix.experimental.viewer.model;

/** Where a parameter's value comes from: a constant, or a loaded item. */
public enum ParameterKind {
    /**
     * Constant is the kind a FloatParameter starts with.
     */
    Constant,
    Loaded
}
