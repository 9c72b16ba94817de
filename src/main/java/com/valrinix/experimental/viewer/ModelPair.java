package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.util.Range2;

/** A viewer with the sample range picked in it; the frames of that viewer are split at the range. */
class ModelPair {
    /**
     * Both fields are kept as given; neither is checked for null.
     */
    final BaseViewer model;
    final Range2 values;
    /** The third argument is given as null by its one caller and is not kept. */
    ModelPair(BaseViewer model, Range2 values, Object source) {
        this.model = model;
        this.values = values;
    }
}
