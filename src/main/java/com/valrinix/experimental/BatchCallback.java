package com.valrinix.experimental;

import java.util.List;

/**
 * A batch job that a product's effects hand work to: a named list of points, or a number of repeats.
 */
public interface BatchCallback {
    void processSelection(String name, List items);

    void processRepeats(int count);

    /** processSelection, as list effects call it. */
    default void handle(String name, List items) {
        processSelection(name, items);
    }

    /** processRepeats, as repeat effects call it. */
    default void accept(int count) {
        processRepeats(count);
    }
}
