package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

/** Pointer state of a map view: the selection, the dragged item, the point a drag box started at (pressedItem) and the pointer (viewer, hoverItem). */
class MapPointerModel {
    final ObservableValue selection = new ObservableValue(), dragValue = new ObservableValue(), pressedItem = new ObservableValue();
    final PointerCursor viewer = new PointerCursor();
    /**
     * The cursor's own position value: setting either name changes both.
     */
    final ObservableValue hoverItem = viewer.position;
}
