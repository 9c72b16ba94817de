package com.valrinix;

/** The value a label titles an item with (the tie and processing panels head a well's details with its title). */
final class TitleBinding {
    /** The value; the processing panel reads it as header. */
    final Object valueRef, header;

    TitleBinding(Object valueRef) {
        // Both fields are always the same object.
        this.valueRef = header = valueRef;
    }
}
