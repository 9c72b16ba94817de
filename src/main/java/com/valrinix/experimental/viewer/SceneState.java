package com.valrinix.experimental.viewer;

import com.valrinix.util.ValueWrapper;

/** A scene's keyed state: key, the list of the session's areas (SeismicPositionModels) the layers pick theirs from. */
public final class SceneState {
    public final ValueWrapper key;

    /**
     * Only this package creates a state, and the key field is never reassigned.
     */
    SceneState(final ValueWrapper key) {
        this.key = key;
    }
}
