package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewerModel;

/** One named track of a delivery data set: the layer model it is drawn with. */
public class DeliveryTrack {
    /**
     * This is fixed at construction. A track never changes its layer model.
     */
    public final ViewerModel model;

    DeliveryTrack(ViewerModel model) {
        this.model = model;
    }
}
