package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import java.awt.Point;

/** The screen point the pointer is at over a view (null while outside). */
class PointerCursor {
    final ObservableValue position = new ObservableValue();

    void moveTo(Point point) {
        // Pass null when the pointer leaves the view.
        position.setValueNotify(point);
    }
}
