package com.valrinix;

/** The value a label titles an item with (the tie panel heads a well's details with its title). */
final class TitleBinding {
    final Object valueRef;

    TitleBinding(Object valueRef) {
        this.valueRef = valueRef;
    }
}
