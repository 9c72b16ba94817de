/*
 * Declares a Visitable that sets or clears a Comparable value against a SeriesStyleMap.
 */
package com.valrinix.util;

public interface ItemValueSink extends Visitable {
    void clearValue(SeriesStyleMap seriesStyleMap);

    void setValue(SeriesStyleMap seriesStyleMap, Comparable comparable);
}
