package com.valrinix.romulus;

/**
 * Source of a value that is written into a trace header field when traces are loaded.
 */
public abstract class ColumnSource {

    /**
     * Fixed at construction; FloatConstant, for one, always passes Constant.
     */
    private final HeaderKind kind;

    protected ColumnSource(HeaderKind kind) {
        this.kind = kind;
    }

    public HeaderKind getKind() {
        return kind;
    }
}
