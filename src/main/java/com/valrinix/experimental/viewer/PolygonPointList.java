package com.valrinix.experimental.viewer;

import com.valrinix.util.ObservableValue;
import java.util.ArrayList;
import java.util.List;

/** The points of a polygon as its editor holds them; modified once edited, cleared when they are reloaded. */
class PolygonPointList {
    final ObservableValue modified = new ObservableValue(null, Boolean.FALSE);
    private List points = new ArrayList();

    List getPoints() {
        // A copy, so callers cannot change the held points except through setPoints.
        return new ArrayList(points);
    }

    void setPoints(List list) {
        // A null list loads as no points, and a reload always clears modified.
        points = list == null ? new ArrayList() : new ArrayList(list);
        modified.setValueNotify(Boolean.FALSE);
    }
}
