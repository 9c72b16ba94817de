package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.GeoReference;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Polyline model whose points are kept as a trajectory in the source volume's geo reference.
 */
public class SelectionPolylineModel extends PolylineModel implements SourcedPolylineModel {

    private Trajectory selection;
    /** The polyline (state) and its binding (getValue), as the save panel follows them. */
    public final ObservableValue selectionBinding = state;
    public final ValueWrapper binding = getValue();
    private final VolumeModel source;

    public SelectionPolylineModel(VolumeModel source) {
        this.source = source;
    }

    @Override
    public void setPolyline(PolylinePath polyline) {
        setSelection(new Trajectory((GeoReference) source.getSource(), polyline));
    }

    public Trajectory getSelection() {
        return selection;
    }

    /** The save panel's point table rows (Point2D) become the selection. */
    public void setRows(List rows) {
        setPoints2(rows);
    }

    /** setRows, as the save panel passes the table's rows after a set, add or remove event. */
    public void setSaveFile(List rows) {
        setRows(rows);
    }

    public void setPoints2(List<Point2D> points) {
        setSelection(new Trajectory((GeoReference) source.getSource(), points.toArray(new Point2D[0])));
    }

    /**
     * Setting a trajectory with the same points as the current one is a no-op, so listeners are
     * not notified for an unchanged path.
     */
    public void setSelection(Trajectory selection) {
        if (this.selection != null && selection != null)
            if (samePoints(this.selection.getPoints(), selection.getPoints()))
                return;

        this.selection = selection;
        // A null selection clears the drawn polyline as well.
        super.setPolyline(selection == null ? null : selection.getShape());
    }

    public VolumeModel getSource4() {
        return source;
    }

    public GeoReference getProduct() {
        return (GeoReference) source.getSource();
    }

    /** The save panel's names: the trajectory, the section's name and the points text written at its end. */
    public Trajectory getTrajectory() {
        return getSelection();
    }

    public String getSelectedName() {
        return getName();
    }

    public String getFooter() {
        return getPointsText();
    }

    /**
     * Returns null when nothing is selected.
     */
    public String getPointsText() {
        if (selection == null)
            return null;
        return toPointString(selection.getPoints());
    }
}
