/*
 * Lazily built value whose create makes a DetailPanelModel over the viewer's well model, reading
 * wellModel's SeismicWellModel only when create runs.
 */
package com.valrinix.experimental.viewer.model;


class ResultFactory extends com.valrinix.util.LazyValue {

    final SeismicViewerModel viewer;

    ResultFactory(SeismicViewerModel viewer) {
        this.viewer = viewer;
    }

    protected DetailPanelModel createDetailModel() {
        return new DetailPanelModel((SeismicWellModel) viewer.wellModel.getValue());
    }

    @Override
    protected Object create() {
        return createDetailModel();
    }
}
