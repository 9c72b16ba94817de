package com.valrinix;

import com.valrinix.util.ObservableValue;

/**
 * Display style of one named crossplot layer; the project loader binds each property.
 */
public class LayerStyle {
    public final String name;
    public final ObservableValue fillFlag = new ObservableValue();
    public final ObservableValue zOrder = new ObservableValue();
    public final ObservableValue thickness = new ObservableValue();
    public final ObservableValue enabledFlag = new ObservableValue();
    public final ObservableValue color = new ObservableValue();
    public final ObservableValue hiddenFlag = new ObservableValue();
    public final ObservableValue visibleFlag = new ObservableValue();
    public final ObservableValue label = new ObservableValue();
    /** The same under the names the project writer (ProjectWriter) writes them by, matched by order and type. */
    public final ObservableValue visible = fillFlag, lineWidth = zOrder, opacity = thickness, filled = enabledFlag, pattern = label,
        showLabels = hiddenFlag, showGrid = visibleFlag, colour = color;

    public LayerStyle(String name) {
        this.name = name;
    }
}
