package com.valrinix.workflow;

import java.awt.Cursor;
import java.awt.Point;

import com.valrinix.util.ObservableValue;

/**
 * A handle the mouse picks up and drops (SelectionMouseHandler2): pressed on it (hitTest) it is held (selected) and
 * follows the pointer (anchor), its cursor shown through selectionHolder; released, the selection is committed.
 * What the handle is, where it lies and what a commit does, the selector's kind says.
 */
public abstract class ItemSelector {
    public boolean selected;
    public Point anchor;
    public final ObservableValue selectionHolder = new ObservableValue();
    /**
     * Starts TRUE; a null or non-Boolean value counts as not ready.
     */
    private final ObservableValue enabled = new ObservableValue(null, Boolean.TRUE);

    /** Whether the selector takes gestures now; by default while it is enabled. */
    public boolean isReady() {
        return Boolean.TRUE.equals(enabled.getValue());
    }

    /**
     * Exposes the enabled holder so others can observe or switch it.
     */
    public static ObservableValue enabledOf(ItemSelector selector) {
        return selector.enabled;
    }

    public abstract boolean hitTest(Point point);

    public abstract Cursor getCursor();

    public abstract void commitSelection();

    public abstract void updateView();
}
