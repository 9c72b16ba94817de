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
import java.util.List;

/**
 * A polygon drawn on one view of the seismic (a map slice, an inline, crossline, arbitrary or 2-D line):
 * its points in the view's coordinates, the view and its mode, the slice position it was drawn at
 * (amplitude) and the seismic domain of that position. Crossplots and horizon edits read the
 * selected region from it.
 */
public class SeismicSelectionModel extends NamedModelItem {
    /** Run-time switch the loops read; off unless set. */
    public static int sharedFlag;

    /**
     * Used for its velocity pairs and its slice settings.
     */
    private final SeismicViewerModel viewer;

    /** The polygon's vertices (Point2D) in the view's coordinates. */
    public final ObservableValue points = new ObservableValue(null, new ArrayList());

    /** The polygon as a closed shape, or null while it has no points. */
    public final Thunk pointsObservable = points.map(new ListShapeFunction(this));

    /** points, as the layer's clear action empties them. */
    public final ObservableValue items = points;
    /** points, as the polygon editor names them (pointsValue: written on Apply; samples: reloaded on change). */
    public final ObservableValue pointsValue = points, samples = points;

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
    /**
     * Aliases, not copies: every name on these lines shares its ObservableValue with the first, so
     * writing one writes all of them.
     */
    public final ObservableValue secondaryDomain = line2D;

    /** Whether the selection is switched on in its view. */
    public final ObservableValue flagHolder = new ObservableValue(null, Boolean.FALSE);
    /** flagHolder, as the 3-D polyline viewer reads it (drawing and editing its points while it is on). */
    public final ObservableValue flagValue = flagHolder;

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

    /** colour, as the 3-D polygon layer reads it. */
    public final ObservableValue colorValue = colour;
    /** The settings the session loader (GraphImporter) reads under its names: the view switch (enabledFlag), the colour (trackSettings), the hidden flag (annotations) and the item's enabled flag (graphSettings). */
    public final ObservableValue enabledFlag = flagHolder, trackSettings = colour, annotations = hidden, graphSettings = enabled;
    /** The same under the names the session writer (ProductGraphicsWriter) writes them by, in the loader's order; title the name. */
    public final ObservableValue level = colour, valueProperty = hidden, binding = flagHolder, title = nameHolder;

    /** Under the 3-D polygon editor's names: the vertices (selections, items), the lines (trackValue, showAxes), the volume (sourceHolder). */
    public final ObservableValue selections = points, trackValue = line2D, showAxes = arbitraryLine, sourceHolder = view;

    /** The vertices as a derived value the 3-D editor builds its path from (combinedResult), read first when a path starts (editState). */
    public final Thunk combinedResult = points.map(com.valrinix.experimental.interpolation.Functions2.identity()), editState = combinedResult;

    /** What the section overlay (PathEditor) redraws on: the colour (sourceX), the view kind (gridSource), the outline (stroke); validity is the finished polygon it draws when not editing. */
    public final ObservableValue sourceX = colour, gridSource = mode, stroke = new ObservableValue(null, new java.awt.BasicStroke(2f));
    /**
     * Same Thunk as pointsObservable, so null while there are no points.
     */
    public final Thunk validity = pointsObservable;

    /** Shown in the views: not hidden. */
    public boolean isShown() { return !isHidden(); }

    /** createItem, as the section overlay names it. */
    public javax.swing.Action createAction(final SeismicViewerModel model) { return createItem(model); }

    /**
     * The same as createItem(label, listener); the listener runs on each action event.
     */
    public javax.swing.Action createNamedAction(final String label, final java.awt.event.ActionListener listener) { return createItem(label, listener); }

    /** Whether the views follow the selection to the section it was drawn in (StateSyncListener). */
    public final ObservableValue synchronised = new ObservableValue(null, Boolean.FALSE);
    /** Under the sync listener's names: the product of a gather (its volume, or a 2-D gather's seismic kind), its inline/crossline (offsetStart/End), a 2-D gather's position (gatherOffset) and the id of its line (lineSelection). */
    public final ObservableValue productSelection = new ObservableValue(), inlineValue = offsetStart, crosslineValue = offsetEnd, gatherPosition = gatherOffset,
        lineSelection = new ObservableValue();

    /**
     * Unboxed, so synchronised must never hold null; it starts as FALSE.
     */
    public boolean isSynchronised() { return ((Boolean) synchronised.getValue()).booleanValue(); }

    /** The view kind (getMode) as a ViewType; null while unknown. */
    public ViewType getViewType() {
        // Switching on a null mode throws; UNKNOWN and the modes without a case give null.
        switch (getMode()) {
            case MAP: return ViewType.MAP;
            case INLINE: return ViewType.INLINE;
            case CROSSLINE: return ViewType.CROSSLINE;
            case ARBLINE: return ViewType.ARBLINE;
            case LINE2D: return ViewType.LINE2D;
            case GATHER: return ViewType.GATHER_3D;
            case GATHER2D: return ViewType.GATHER_2D;
            default: return null;
        }
    }

    /** The volume or 2-D line drawn over, and the slice position, as the sync listener reads them. */
    public VolumeModel getVolumeId() { return getView(); }
    public SeismicLine getLineId() { return getLine2D(); }
    /**
     * The slice position as set (amplitude), not converted to the display domain.
     */
    public float getSectionPosition() { return getScale(); }

    /** The width the 3-D editor draws the polygon's outline with. */
    public final ObservableValue widthValue = new ObservableValue(null, Float.valueOf(1f));

    /** The model itself, as the 3-D editor's refresh hands it the edited vertices (replacePoints). */
    public final SeismicSelectionModel selectionListener = this;

    /** A context-menu action running the listener, labelled with the given text and the polygon's name. */
    public javax.swing.Action createItem(final String label, final java.awt.event.ActionListener listener) {
        // Label and name are joined with no separator: label Edit and name A give EditA.
        return new javax.swing.AbstractAction(label + getName()) {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent e) { listener.actionPerformed(e); }
        };
    }

    /** The action switching the polygon's editing on in the viewer's 3-D scene. */
    public javax.swing.Action createItem(final SeismicViewerModel model) {
        // The empty label leaves the action's text as the polygon's name alone.
        return createItem("", e -> flagHolder.setValueNotify(Boolean.TRUE));
    }

    /**
     * Unboxed, so widthValue must never hold null; it starts at 1.
     */
    public float getLineWidth() { return ((Float) widthValue.getValue()).floatValue(); }

    public void replacePoints(final List vertices) {
        // Copied so later changes to the caller's list do not reach the held vertices.
        points.setValueNotify(new ArrayList(vertices));
    }

    /** The polygon is complete (isValid); while switched on (isEnabled) it is being edited in the 3-D scene (hasGather). */
    public boolean isReady() { return isValid(); }

    public boolean hasGather() { return isEnabled(); }

    /** Clears the vertices once the edited path has none left. */
    public void onReset() { clear(); }

    /** The name the 3-D editor's messages show. */
    public String getSampleMap() { return getName(); }

    public Color getLineColor() { return getColour(); }

    /** The name shown in messages about the selection. */
    public String getDisplayName() { return getName(); }

    public Color getColour() {
        return (Color) colour.getValue();
    }


    /**
     * Field initialisers have already run before this body, so points, mode and pointsObservable
     * exist here.
     */
    public SeismicSelectionModel(final SeismicViewerModel viewer) {
        this.viewer = viewer;
        this.selected = new ValidityCheckSupplier(this, status, mode, pointsObservable);
        // displayLevel is computed from these sources, including the viewer's velocity pairs.
        this.displayLevel = new ActionHandlerB(this,
            new ChangeSource[] { amplitude, seismicData, points, view, mode, viewer.velocityPairs }, viewer);
    }

    /** The slice views showing the selected region (SliceView), a new list on each change. */
    public final ObservableValue listeners = new ObservableValue(null, new ArrayList());

    public void addListener(final SliceView view) {
        // Copy on write: the old list is never modified in place, so a list a reader already holds
        // stays as it was.
        final ArrayList list = new ArrayList((ArrayList) listeners.getValue());
        list.add(view);
        listeners.set(list);
    }

    public void removeListener(final SliceView view) {
        final ArrayList list = new ArrayList((ArrayList) listeners.getValue());
        // Removes only the first equal entry, so a view added twice stays in once.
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
        // Unboxed, so selected must give a Boolean, never null.
        return ((Boolean) selected.getValue()).booleanValue();
    }

    public Shape getShape() {
        return (Shape) pointsObservable.getValue();
    }

    /** Removes the polygon's vertices. */
    public void clear() {
        // A new empty list instead of clearing the old one, so holders of the old list keep their
        // vertices.
        points.setValueNotify(new ArrayList());
    }

    public float getScale() {
        // Unboxed, so amplitude must never hold null; it starts at 0.
        return ((Float) amplitude.getValue()).floatValue();
    }

    /** The slice position as the 3-D path editors of an inline, crossline and map slice read it. */
    public float getSlicePosition() { return getScale(); }
    public float getElevation() { return getScale(); }
    public float getDepthValue() { return getScale(); }

    /** The survey of the volume the polygon was drawn over; none for a 2-D line. The 3-D editor names it also getModelView. */
    public com.valrinix.experimental.GeoReference getGeoReference() {
        final VolumeModel volume = getView();
        // Null after setLine2D, which clears the volume.
        return volume == null ? null : volume.getGeometry();
    }

    public com.valrinix.experimental.GeoReference getModelView() { return getGeoReference(); }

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


    /** The viewer's slice position along the vertical unit the views show (the level of a map-view polygon). */
    public SliceSettings getSliceSettings() {
        return viewer.getSliceSettings();
    }

    /** The view a polygon is drawn in, as the 3-D editor sets it from the section picked: its mode, line or volume, and slice position. */
    private void setView(final ViewMode viewMode, final VolumeModel volume, final float position) {
        // Mode is written last, so listeners on mode see the new volume and position already in
        // place.
        view.setValueNotify(volume);
        amplitude.setValueNotify(Float.valueOf(position));
        mode.setValueNotify(viewMode);
    }

    public void setInlineView(final VolumeModel volume, final float inline) {
        setView(ViewMode.INLINE, volume, inline);
    }

    public void setCrosslineView(final VolumeModel volume, final float crossline) {
        setView(ViewMode.CROSSLINE, volume, crossline);
    }

    /** A map slice at the given level. */
    public void updatePoints(final float level) {
        // Keeps the current volume; only the level and the mode change.
        setView(ViewMode.MAP, getView(), level);
    }

    public void setArbitraryLine(final PolylineModel line) {
        // The volume and position stay as they were; only the line and the mode change.
        arbitraryLine.setValueNotify(line);
        mode.setValueNotify(ViewMode.ARBLINE);
    }

    public void setLine2D(final SeismicLine line) {
        line2D.setValueNotify(line);
        // A 2-D line has no volume, so getGeoReference gives null from here on.
        view.setValueNotify(null);
        mode.setValueNotify(ViewMode.LINE2D);
    }

    /** Whether the polygon was drawn in the section the given view shows: its kind, volume or line, and position. */
    public boolean matchesSource(final BaseViewer source) {
        final ViewMode m = getMode();
        // A view of another volume never matches, whatever its kind.
        if (source instanceof AbstractSeismicModel && getView() != ((AbstractSeismicModel) source).getVolume()) return false;
        // Positions are compared exactly, with no tolerance.
        if (source instanceof TraceSeries) return m == ViewMode.INLINE && ((TraceSeries) source).getInline() == getScale();
        if (source instanceof TraceViewModel) return m == ViewMode.CROSSLINE && ((TraceViewModel) source).getCrossline() == getScale();
        if (source instanceof ViewerLayerModel) return m == ViewMode.MAP && ((ViewerLayerModel) source).getZoom() == getScale();
        // Lines are compared by identity, not by equality.
        if (source instanceof TraceListModel) return m == ViewMode.ARBLINE && ((TraceListModel) source).getPolyline() == getArbitraryLine();
        // A view of any other kind gives false.
        return source instanceof SampleModel && m == ViewMode.LINE2D && ((SampleModel) source).getLine() == getLine2D();
    }

    /** Takes the section the given view shows as the one the polygon is drawn in (as the 3-D editor does from a picked section). */
    public void setEditSource(final BaseViewer source) {
        // A view of any other kind changes nothing; the gather modes are never set here.
        if (source instanceof TraceSeries) setInlineView(((TraceSeries) source).getVolume(), ((TraceSeries) source).getInline());
        else if (source instanceof TraceViewModel) setCrosslineView(((TraceViewModel) source).getVolume(), ((TraceViewModel) source).getCrossline());
        else if (source instanceof ViewerLayerModel) updatePoints(((ViewerLayerModel) source).getZoom());
        else if (source instanceof TraceListModel) setArbitraryLine(((TraceListModel) source).getPolyline());
        else if (source instanceof SampleModel) setLine2D(((SampleModel) source).getLine());
    }

    public void setSeismic(final SeismicUnit seismic) {
        seismicData.setValueNotify(seismic);
    }
}
