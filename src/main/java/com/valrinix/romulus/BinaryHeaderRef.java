package com.valrinix.romulus;

/**
 * A header value read from a field of the SEG-Y binary file header.
 */
public class BinaryHeaderRef extends ColumnSource {

    private final SegyHeaderField header;

    public BinaryHeaderRef(SegyHeaderField header) {
        super(HeaderKind.BinaryHeader);
        this.header = header;
    }

    public SegyHeaderField getHeader() {
        return header;
    }

    @Override
    public String toString() {
        // The reference is shown as its field's header key.
        return header.getHeaderKey();
    }
}
