package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.Color;
import java.awt.Shape;
import java.util.ArrayList;

/**
 * A polygon drawn on one view of the seismic (a map slice, an inline, crossline, arbitrary or 2-D line):
 * its points in the view's coordinates, the view and its mode, the slice position it was drawn at
 * (amplitude) and the seismic domain of that position. Crossplots and horizon edits read the
 * selected region from it.
 */
public class SeismicSelectionModel extends NamedModelItem {
    /** Run-time switch the loops read; off unless set. */
    public static int sharedFlag;

    private final SeismicViewerModel viewer;

    /** The polygon's vertices (Point2D) in the view's coordinates. */
    public final ObservableValue points = new ObservableValue(null, new ArrayList());

    /** The polygon as a closed shape, or null while it has no points. */
    public final Thunk pointsObservable = points.map(new ListShapeFunction(this));

    /** The kind of view the polygon lies in. */
    public final ObservableValue mode = new ObservableValue(null, ViewMode.UNKNOWN);

    /** The slice position (inline, crossline or time/depth of the view) the polygon was drawn at. */
    public final ObservableValue amplitude = new ObservableValue(null, Float.valueOf(0.0f));

    /** The seismic domain of the slice position. */
    public final ObservableValue seismicData = new ObservableValue();

    /** The volume the polygon was drawn over (null for a 2-D line). */
    public final ObservableValue view = new ObservableValue();

    /** The arbitrary line (a PolylineModel) of an ARBLINE view. */
    public final ObservableValue arbitraryLine = new ObservableValue();

    /** The 2-D line of a LINE2D view. */
    public final ObservableValue line2D = new ObservableValue();

    /** The lines of the section views (arbitrary line, 2-D line) a drawn polygon is matched against. */
    public final ObservableValue primaryDomain = arbitraryLine;
    public final ObservableValue secondaryDomain = line2D;

    /** Whether the selection is switched on in its view. */
    public final ObservableValue flagHolder = new ObservableValue(null, Boolean.FALSE);

    /** A gather view's settings: the offset range of a volume gather, the trace (gatherFormat) and offset of a 2-D line's gather, and the seismic kind shown. */
    public final ObservableValue offsetStart = new ObservableValue(null, Float.valueOf(0f)), offsetEnd = new ObservableValue(null, Float.valueOf(0f)),
        gatherFormat = new ObservableValue(), gatherOffset = new ObservableValue(null, Float.valueOf(0f)), gatherFilter = new ObservableValue();

    /** Fires when the selection's name, switch, hidden flag or status changes (the lists showing it redraw). */
    public final ChangeSource changeSource = changes();

    /** True when the polygon is complete: not busy, in a known view, with a shape. */
    public final Thunk selected;

    /** The slice position converted to the viewer's display domain (averaged over the points in a map view). */
    public final Thunk displayLevel;

    /** The colour the selection is drawn and plotted in. */
    public final ObservableValue colour = new ObservableValue(null, Color.RED);

    /** The settings the session loader (GraphImporter) reads under its names: the view switch (enabledFlag), the colour (trackSettings), the hidden flag (annotations) and the item's enabled flag (graphSettings). */
    public final ObservableValue enabledFlag = flagHolder, trackSettings = colour, annotations = hidden, graphSettings = enabled;
    /** The same under the names the session writer (ProductGraphicsWriter) writes them by, in the loader's order; title the name. */
    public final ObservableValue level = colour, valueProperty = hidden, binding = flagHolder, title = nameHolder;

    /** The name shown in messages about the selection. */
    public String getDisplayName() { return getName(); }

    public Color getColour() {
        return (Color) colour.getValue();
    }

    public SeismicSelectionModel(final SeismicViewerModel viewer) {
        this.viewer = viewer;
        this.selected = new ValidityCheckSupplier(this, status, mode, pointsObservable);
        this.displayLevel = new ActionHandlerB(this,
            new ChangeSource[] { amplitude, seismicData, points, view, mode, viewer.velocityPairs }, viewer);
    }

    /** The slice views showing the selected region (SliceView), a new list on each change. */
    public final ObservableValue listeners = new ObservableValue(null, new ArrayList());

    public void addListener(final SliceView view) {
        final ArrayList list = new ArrayList((ArrayList) listeners.getValue());
        list.add(view);
        listeners.set(list);
    }

    public void removeListener(final SliceView view) {
        final ArrayList list = new ArrayList((ArrayList) listeners.getValue());
        list.remove(view);
        listeners.set(list);
    }

    static ValueWrapper getSeismicCatalog(final SeismicSelectionModel model) {
        return model.viewer.velocityPairs;
    }

    public ViewMode getMode() {
        return (ViewMode) mode.getValue();
    }

    public boolean isMapMode() {
        return getMode() == ViewMode.MAP;
    }

    @Override
    public boolean isValid() {
        return ((Boolean) selected.getValue()).booleanValue();
    }

    public Shape getShape() {
        return (Shape) pointsObservable.getValue();
    }

    /** Removes the polygon's vertices. */
    public void clear() {
        points.setValueNotify(new ArrayList());
    }

    public float getScale() {
        return ((Float) amplitude.getValue()).floatValue();
    }

    public PolylineModel getArbitraryLine() {
        return (PolylineModel) arbitraryLine.getValue();
    }

    public SeismicLine getLine2D() {
        return (SeismicLine) line2D.getValue();
    }

    public VolumeModel getView() {
        return (VolumeModel) view.getValue();
    }

    public SeismicUnit getSeismic() {
        return (SeismicUnit) seismicData.getValue();
    }

    public void setSeismic(final SeismicUnit seismic) {
        seismicData.setValueNotify(seismic);
    }
}
