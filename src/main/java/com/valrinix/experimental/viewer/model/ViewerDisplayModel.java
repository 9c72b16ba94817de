package com.valrinix.experimental.viewer.model;

/** A viewer model's display: the model and the drawing options it is shown with. */
class ViewerDisplayModel {
    /**
     * Both fixed at construction: one model paired with one set of options.
     */
    final ViewerModel model;
    final StyleSettings options;

    ViewerDisplayModel(ViewerModel model, StyleSettings options) {
        this.model = model;
        this.options = options;
    }
}
