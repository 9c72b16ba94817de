package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;

/** An interaction of the user with the viewer's views (SeismicViewerModel.interaction). */
public class SceneInteraction {
    /** Whether the interaction is under way. */
    public final ObservableValue busy = new ObservableValue(null, Boolean.FALSE);
}
