package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

/** The label a curve view shows: its name, state and value; refresh re-sends a value to its listeners. */
class CurveLabel {
    static class Value extends ObservableValue {
        public void refresh() {
            // This fires even when the value is unchanged, so listeners redraw after an in-place
            // change.
            fireStateChanged();
        }
    }

    final Value name = new Value(), stateHolder = new Value(), valueHolder = new Value();
}
