package com.valrinix.experimental.interpolation;

public interface GridWriter {
    // The same member under both names implementers give: each hands on to the other, so an implementer
    // gives one of them.
    default void write(Object obj, int i, int i2, int i3, int i4) {
        writeCell(obj, i, i2, i3, i4);
    }

    default void writeCell(Object obj, int i, int i2, int i3, int i4) {
        write(obj, i, i2, i3, i4);
    }
}
