package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.Labelled;

/** A data model of the session (a survey) as the value rows read it: an item with the source it was loaded from. */
public interface LayerModel extends ViewerItem {
    /**
     * The source the model was loaded from, which supplies its label.
     */
    Labelled getSource();
}
