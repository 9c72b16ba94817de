package com.valrinix.experimental.viewer.model;

/** A view model with a primary (horizontal) and a secondary (vertical) axis range. */
public interface ViewerModelDefault {
    /**
     * ViewerElement gives its source range here and its display range as secondary.
     */
    AxisRangeModel primaryAxis();

    AxisRangeModel secondaryAxis();
}
