package com.valrinix.experimental.viewer;

import java.awt.event.MouseAdapter;

/**
 * Mouse adapter bound to an overlay; it overrides none of the adapter's handlers.
 */
class MouseHandler3 extends MouseAdapter {
    final KeyConsumingOverlay target;

    MouseHandler3(KeyConsumingOverlay target) {
        this.target = target;
    }
}
