package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ModelNode;

/** The map's drag-box zoom tool, on while its toggle node's value is true. */
class MapZoomTool {
    final ModelNode node;

    MapZoomTool(ModelNode node) {
        this.node = node;
    }

    boolean isEnabled() {
        // A null or non-Boolean node value counts as off.
        return Boolean.TRUE.equals(node.getValueProperty().getValue());
    }

    /**
     * Selecting is exactly the enabled state.
     */
    boolean isSelecting() {
        return isEnabled();
    }
}
