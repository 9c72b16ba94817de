/*
 * Creates a RangeFilterItem tied to the owning panel for each result requested. The path and
 * complexity arguments are not used, and the two-argument constructor drops its listener.
 */
package com.valrinix.earth.well.log.ui;

class RangeFilterFactory implements com.valrinix.workflow.ProcessFactory2 {

    final FilterRowsPanel owner;



private RangeFilterFactory(FilterRowsPanel owner) {
        this.owner = owner;
}

@Override
public com.valrinix.workflow.ResultListener create(String path, int complexity) {
        // Delegates to newRangeFilter, which returns a new item on every call.
        return newRangeFilter(path, complexity);
}

public RangeFilterItem newRangeFilter(String path, int complexity) {
        return new RangeFilterItem(owner);
}

RangeFilterFactory(FilterRowsPanel owner, OwnerActionListener ownerActionListener) {
        this(owner);
}
}
