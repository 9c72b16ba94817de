/*
 * An Observable2 that holds its owning GLLayerGroup and adds no behaviour of its own.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Observable2;

class LayerGroupObservable extends Observable2 {
    final GLLayerGroup owner;

    LayerGroupObservable(GLLayerGroup owner) {
        this.owner = owner;
    }
}
