package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

final class ValueTriple {
    private ValueTriple() {
    }

    /** The form the panel calls (an owner it passes as null). */
    ValueTriple(Object owner) {
        this();
    }

    final ObservableValue min = ObservableValue.ofValue(0f);
    final ObservableValue max = ObservableValue.ofValue(1f);
    final ObservableValue current = ObservableValue.ofValue(0f);
}
