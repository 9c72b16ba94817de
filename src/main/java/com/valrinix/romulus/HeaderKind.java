package com.valrinix.romulus;

/**
 * Where a mapped header value comes from: a trace header field, a binary (file) header field or a constant.
 */
public enum HeaderKind {
    /**
     * A TraceHeader value can differ per trace, a BinaryHeader value is one per file, a Constant
     * is the same for all.
     */
    TraceHeader,
    BinaryHeader,
    Constant
}
