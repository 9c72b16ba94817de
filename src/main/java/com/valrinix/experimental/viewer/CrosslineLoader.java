/*
 * A SliceLoader whose slice settings are the model's baseline Y settings; the owner and surveys
 * list go straight to the base loader.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.util.ObservableList;

/** The crossline slice's loader (SliceLoader): the current survey's y-axis slice. */
class CrosslineLoader extends SliceLoader {
    CrosslineLoader(SeismicViewerPresenter owner, ObservableList surveys) {
        super(owner, surveys);
    }

    @Override
    SliceSettings slice(SeismicViewerModel model) {
        return model.getBaselineY();
    }
}
