package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;

import java.util.Collections;

/**
 * A view whose pick handles are dragged while picking is on (its PickCursorMode shows the resize cursor over them);
 * it starts with no handles.
 */
public class PickingView {
    /**
     * Starts off. Only Boolean.TRUE counts as on, so a null value reads as off.
     */
    public final ObservableValue pickingFlag = new ObservableValue(null, Boolean.FALSE);
    /**
     * Fixed to an empty list, so the view never offers any handles.
     */
    private final ObservableValue emptySelection = new ObservableValue(null, Collections.emptyList());
    public final AbstractInteractionTool cursorMode = new PickCursorMode(this);

    public boolean isPickingEnabled() {
        return Boolean.TRUE.equals(pickingFlag.getValue());
    }

    static ObservableValue getEmptySelection(PickingView view) {
        return view.emptySelection;
    }
}
