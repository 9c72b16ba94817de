package com.valrinix.experimental.viewer;

import java.util.List;

class HorizonSurface
{
    final List listeners;
    TextMarker selected;
    final com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel horizon;
    /**
     * Mean surface value at the horizon points, or a fallback when none has a value.
     */
    private float average;
    /**
     * Interpolated surface for horizon.  This may be null, in
     * which case the average will be used.
     */
    private com.valrinix.experimental.interpolation.Surface grid;

    final PolylineViewer layer;

    /**
     * @param surfaceLayer the layer that "owns" this horizon
     * @param horizon the horizon model
     * @param surface  interpolated surface, may be null
     * @param listeners the points of the horizon
     */
    public HorizonSurface(PolylineViewer surfaceLayer, com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel horizon,
                          com.valrinix.experimental.interpolation.Surface surface, List listeners)
    {
        this.layer = surfaceLayer;
        this.horizon = horizon;
        this.grid = surface;
        this.listeners = listeners;
        recomputeAverage();
    }

    /**
     * Sets marker position, if there is a marker.
     *
     * @param position marker position
     */
    public void setMarkerPosition(com.valrinix.util.math.Point3D position)
    {
        if (selected != null)
            selected.setPosition(position);
    }

    /**
     * Removes a marker from the horizon and recomputes the average.
     *
     * @param pointToRemove the marker to remove
     */
    public void removePoint(TextMarker pointToRemove)
    {
        listeners.remove(pointToRemove);
        recomputeAverage();
    }

    /** Moves a marker of the horizon to the point and recomputes the average; returns the marker. */
    public TextMarker movePoint(TextMarker marker, com.valrinix.util.math.Point3D point)
    {
        marker.setPosition(point);
        recomputeAverage();
        return marker;
    }

    /**
     * Insert a new marker position prior to the point
     *
     * @param anchor the marker before which this point should be inserted
     * @param point  the point to be inserted
     * @return marker created for the point
     */
    public TextMarker insertPoint(TextMarker anchor, com.valrinix.util.math.Point3D point)
    {
        int insertAt = listeners.indexOf(anchor);
        TextMarker textMarker = new TextMarker(point);
        listeners.add(insertAt, textMarker);
        recomputeAverage();
        return textMarker;
    }

    /** Inserts a new marker for the point before the selected one, or at the end if none is selected. */
    public TextMarker insertPoint(com.valrinix.util.math.Point3D point)
    {
        if (selected != null && listeners.contains(selected)) return insertPoint(selected, point);
        TextMarker textMarker = new TextMarker(point);
        listeners.add(textMarker);
        recomputeAverage();
        return textMarker;
    }

    /**
     * Returns the surface value at the given coordinates, or the average if the
     * surface is missing or has no value there.
     *
     * @param x x-coordinate of value to obtain
     * @param y y-coordinate of value
     * @return value in horizon surface at coordinates
     */
    public float valueAt(float x, float y)
    {
        float value = (grid == null)
                            ? Float.NaN
                            : grid.valueAt(layer.context.toWorldX(x), layer.context.toWorldY(y));
        if (Float.isNaN(value))
            value = average;
        return value;
    }

    private void recomputeAverage()
    {
        float sum = 0;
        int count = 0;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (TextMarker textMarker : (List<TextMarker>) listeners)
        {
            float value = (grid == null) ? Float.NaN : grid.valueAt(layer.context.toWorldX(textMarker.x),
                    layer.context.toWorldY(textMarker.y));
            if (!Float.isNaN(value))
            {
                min = Math.min(min, value);
                max = Math.max(max, value);
                ++count;
                sum += value;
            }
        }

        average = (count == 0) ? (float) ((com.valrinix.util.Interval) ((com.valrinix.experimental.viewer.model.ViewerModel) horizon.volumeSource.getValue()).drawState.getValue()).getWidth() : sum / count;
    }

    static float getAverage(HorizonSurface surface)
    {
        return surface.average;
    }
}
