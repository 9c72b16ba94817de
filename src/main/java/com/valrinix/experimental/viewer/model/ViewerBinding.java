/*
 * Each compute creates a new TraceSeries for the owning SeismicViewerModel; this class keeps no
 * earlier result.
 */
package com.valrinix.experimental.viewer.model;

class ViewerBinding extends com.valrinix.util.ActionBase {

    final SeismicViewerModel owner;

    ViewerBinding(SeismicViewerModel owner) {
        this.owner = owner;
    }

    protected TraceSeries createDataSource() {
        return new TraceSeries(owner);
    }

    @Override
    protected Object compute() {
        return createDataSource();
    }
}
