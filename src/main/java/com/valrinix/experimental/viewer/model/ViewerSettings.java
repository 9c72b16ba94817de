package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.Color;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.Collections;

import javax.swing.event.ChangeListener;

/**
 * The settings of a map view over one layer: what the view shows (axes, grid, legend, scale, north arrow,
 * title), the contour and colour settings the horizon painters read, and the conversions between the view's
 * pixels and the layer's data coordinates.
 */
public class ViewerSettings extends ViewModelBase implements MapViewModel, SettingsProvider {

    public final ViewerLayerModel layerModel;

    private final AxisRangeModel horizontalAxis = new AxisRangeModel();
    private final AxisRangeModel verticalAxis = new AxisRangeModel();

    /** The view's transform (primaryTransform), as layers derive what follows it (the pick set's projection). */
    public final com.valrinix.util.ActionBase surveyListener = primaryTransform;
    /** primaryTransform, as the well overlays project their paths through it. */
    public final com.valrinix.util.ActionBase sampleData = primaryTransform;
    public final ObservableValue title = new ObservableValue(null, (Object) null);
    public final ObservableValue showTitle = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue titleText = new ObservableValue(null, (Object) null);
    public final ObservableValue titleSetting = new ObservableValue(null, (Object) null);
    public final ObservableValue displayMode = new ObservableValue(null, DisplayMode2.values()[0]);
    public final ObservableValue axisOrder = new ObservableValue(null, AxisOrder.BottomCentre);

    public final ObservableValue showAxes = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showAxisTitles = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showLabels = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showLegend = new ObservableValue(null, Boolean.FALSE);
    public final ObservableValue showGrid = new ObservableValue(null, Boolean.FALSE);
    public final ObservableValue snapToGrid = new ObservableValue(null, Boolean.FALSE);
    public final ObservableValue showScale = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showNorthArrow = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showHorizontal = new ObservableValue(null, Boolean.FALSE);
    /** The view's visible rectangle (primaryAxisRange), as the map page's corner layers (north arrow, legend, titles) place themselves in it. */
    public final ValueWrapper secondaryAxis = primaryAxisRange;
    /** The attributes (product types) of the horizon the page edits (the layer model's labelText): the choices of the
     * attribute settings (crosslineSetting, zoomMode, maxSetting). */
    public final ValueWrapper crosslineRange = new com.valrinix.util.ChainedBinding(((ViewerLayerModel) model).labelText, Collections.EMPTY_LIST) {
        protected ValueWrapper createChild(Object h) { return ((com.valrinix.experimental.viewer.model.horizon.Horizon) h).availableProductTypes; }
    }, zoomLevels = crosslineRange, zoomValue = crosslineRange, zoomDisplay = crosslineRange;
    public final ObservableValue showBorder = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue scaleCorner = new ObservableValue(null, DisplayMode2.values()[0]);
    public final ObservableValue legendCorner = new ObservableValue(null, AxisOrder.BottomCentre);
    public final ObservableValue horizontalOrder = new ObservableValue(null, AxisOrder.BottomCentre);

    public final ObservableValue inlineSetting = new ObservableValue(null, (Object) null);
    public final ObservableValue crosslineSetting = new ObservableValue(null, (Object) null);
    public final ObservableValue surveySetting = new ObservableValue(null, (Object) null);
    /** The horizons (the layer model's styleBinding) the horizon page's range tab chooses projectionSource from. */
    public final com.valrinix.util.ObservableList projectionSetting = ((ViewerLayerModel) model).styleBinding;
    public final ObservableValue selectedHorizon = new ObservableValue(null, (Object) null);
    public final ObservableValue minValue = new ObservableValue(null, Float.valueOf(0.0F));
    public final ObservableValue maxValue = new ObservableValue(null, Float.valueOf(0.0F));
    public final ObservableValue backgroundColour = new ObservableValue(null, Color.WHITE);
    public final ObservableValue highlightColour = new ObservableValue(null, Color.BLACK);
    public final ObservableValue lineWidth = new ObservableValue(null, Float.valueOf(1.0F));
    public final ObservableValue lineOpacity = new ObservableValue(null, Float.valueOf(1.0F));

    public final ObservableValue zoomMode = new ObservableValue(null, (Object) null);
    public final ObservableValue zoomSetting = new ObservableValue(null, (Object) null);
    public final ObservableValue maxSetting = new ObservableValue(null, (Object) null);
    public final ObservableValue autoScale = new ObservableValue(null, Boolean.FALSE);
    public final ObservableValue logScale = new ObservableValue(null, Boolean.FALSE);
    public final ObservableValue rotation = new ObservableValue(null, Float.valueOf(0.0F));
    public final ObservableValue horizontalScale = new ObservableValue(null, Double.valueOf(1.0D));
    public final ObservableValue verticalScale = new ObservableValue(null, Double.valueOf(1.0D));
    /** Fires when the view's zoom changes (its zoom mode and setting, its scales); DataChangeHandler fires it when the data shown change. */
    private final com.valrinix.util.ChainedObservable zoom = new com.valrinix.util.ChainedObservable(new ChangeSource[]{zoomMode, zoomSetting, horizontalScale, verticalScale});
    static com.valrinix.util.ChainedObservable getZoomOf(final ViewerSettings settings) { return settings.zoom; }
    /** A change of the model shown: re-announce the zoom so the views redraw (as DataChangeHandler does for the data). */
    static void refreshSettingsOf(final ViewerSettings settings) { settings.zoom.notifyChanged(); }
    /** StateChangeRefresher: the vertical scale follows the horizontal one, the link's listener off while it copies. */
    private final ChangeListener scaleLink = new StateChangeRefresher(this);
    static void unbindListenersOf(final ViewerSettings settings) { settings.horizontalScale.removeChangeListener(settings.scaleLink); }
    static void bindListenersOf(final ViewerSettings settings) { settings.horizontalScale.addChangeListener(settings.scaleLink); }
    static void copyHorizontalScaleOf(final ViewerSettings settings) { settings.verticalScale.setValueNotify(settings.horizontalScale.getValue()); }
    public final ObservableValue maxDepth = new ObservableValue(null, (Object) null);
    public final ObservableValue minDepth = new ObservableValue(null, (Object) null);
    public final ObservableValue baselineOffset = new ObservableValue(null, Double.valueOf(0.0D));
    public final ObservableValue tickCount = new ObservableValue(null, Integer.valueOf(5));
    public final ObservableValue tickSpacing = new ObservableValue(null, Double.valueOf(0.0D));
    public final ObservableValue labelCount = new ObservableValue(null, Integer.valueOf(5));
    public final ObservableValue fontSize = new ObservableValue(null, Double.valueOf(9.0D));

    public final ObservableValue annotations = new ObservableValue(null, Collections.EMPTY_LIST);
    public final ObservableValue markers = new ObservableValue(null, Collections.EMPTY_LIST);
    public final ObservableValue overlays = new ObservableValue(null, Collections.EMPTY_LIST);
    public final ObservableValue horizons = new ObservableValue(null, Collections.EMPTY_LIST);

    /** The shape the user drew on the map, in data coordinates. */
    public final ObservableValue rangeSource = new ObservableValue(null, (Object) null);
    public final ObservableValue shapeSource = new ObservableValue(null, (Object) null);
    /** The pixel the mouse points at, or null while it is outside the view. */
    public final ObservableValue cursorPoint = new ObservableValue(null, (Object) null);
    /** The length that the distance label shows. */
    public final ObservableValue combinedRange = new ObservableValue(null, (Object) null);

    /** The area of the drawn shape, while auto-scale is on. */
    public final ValueWrapper visibleRangeBinding = new ShapeAreaComputation(this, new ChangeSource[]{autoScale, rangeSource});
    public final ValueWrapper visibleRange = visibleRangeBinding;
    /** The volume under the selected horizon within the drawn shape, while log scale is on. */
    public final ValueWrapper boundsBinding = new ShapeScoreBinding(this, new ChangeSource[]{logScale, rangeSource, zoomMode, rotation});
    /** The distance label. */
    public final Thunk previewBinding = new LabelFormatter(this, new ChangeSource[]{combinedRange});

    private final ChangeListener messageListener = new MessageListener(this);

    public ViewerSettings(final ViewerLayerModel layerModel) {
        super(layerModel);
        this.layerModel = layerModel;
        titleText.addChangeListener(messageListener);
        attachAxisListeners();
    }

    /** The session's slice position along the given kind (sliceSettingsOf). */
    public SliceSettings sampleFor(final com.valrinix.experimental.seismic.SeismicKind kind) {
        return sliceSettingsOf(kind);
    }

    /** The map's slice settings (getSliceSettings); their selection is the depth the map cuts the horizons at. */
    public SliceSettings getOptions() {
        return getSliceSettings();
    }

    /** The slice position along the given kind (sampleFor). */
    public float getPosition(final com.valrinix.experimental.seismic.SeismicKind kind) {
        return sampleFor(kind).getPosition();
    }

    /** The session whose picked location (selectionSource) the well overlays mark. */
    public SeismicViewerModel getDisplaySettings() {
        return sectionModel;
    }

    /** The screen point of a pick at data x, y. */
    public Point2D markerAt(final double x, final double y) {
        return toScreen(x, y);
    }

    /** getLayerModel, the view the layers draw on, as the vector overlay follows its changes. */
    public ViewerLayerModel getCanvas() {
        return layerModel;
    }

    /** The display settings of the horizons applied to this view (the horizon form adds its new horizons to them). */
    private final DisplaySettings horizonSettings = new DisplaySettings();

    public Object getSettings() {
        return horizonSettings;
    }

    public ViewerLayerModel getLayerModel() {
        return layerModel;
    }

    /** getLayerModel (its selectedHorizon), as the horizon data view names it. */
    public ViewerLayerModel getSelectionModel() {
        return layerModel;
    }

    public ViewerLayerModel getModel() {
        return layerModel;
    }

    public ViewerLayerModel getLayer() {
        return layerModel;
    }

    public ViewerLayerModel getContent() {
        return layerModel;
    }

    public ViewerLayerModel getView() {
        return layerModel;
    }

    @Override
    public AxisRangeModel primaryAxis() {
        return getHorizontalAxis();
    }

    @Override
    public AxisRangeModel secondaryAxis() {
        return getVerticalAxis();
    }

    /** The map's horizontal axis (primaryAxis), whose scale is the data units one pixel spans. */
    public AxisRangeModel getViewport() {
        return primaryAxis();
    }

    public AxisRangeModel getHorizontalAxis() {
        return horizontalAxis;
    }

    public AxisRangeModel getVerticalAxis() {
        return verticalAxis;
    }

    /** Data to pixels, as a mapping (getPrimaryAxisSpec). */
    public AxisSpec getSpaceConfig() {
        return getPrimaryAxisSpec();
    }

    /** Data to pixels. */
    public AffineTransform getTransform() {
        return getPrimaryTransform();
    }

    public AffineTransform getViewTransform() {
        return getPrimaryTransform();
    }

    public Point2D toScreen(final double x, final double y) {
        return toScaledPoint(x, y);
    }

    public Point2D toScreen(final Point2D point) {
        return toScaledPoint(point);
    }

    public Point2D toView(final double x, final double y) {
        return toScaledPoint(x, y);
    }

    public Point2D modelToView(final Point2D point) {
        return toScaledPoint(point);
    }

    public Point2D dataToScreen(final double x, final double y) {
        return toScaledPoint(x, y);
    }

    public double toScreenX(final double x) {
        return primaryToScaled(x);
    }

    public double toScreenY(final double y) {
        return secondaryToScaled(y);
    }

    /** Pixels to data. */
    public Point2D toWorld(final Point point) {
        return fromScaledPoint(point);
    }

    public Point2D dataPointToScreen(final Point2D point) {
        return dataToScreen(point.getX(), point.getY());
    }

    public Point2D screenToData(final Point2D point) {
        return fromScaledPoint(point);
    }

    /** toScreen and viewToModel, as the editable point layer names them. */
    public Point2D toScreenPoint(final Point2D point) {
        return toScreen(point);
    }

    public Point2D getOverlayAt(final int x, final int y) {
        return viewToModel(x, y);
    }

    /** The view whose zoom the point layer snaps within: this one. */
    public ViewModelBase commitSelection() {
        return this;
    }

    /** The session's selection (getModelView), which a line's context action shows the line in. */
    public SeismicSelectionModel getSelectionState() {
        return getModelView();
    }

    public Point2D viewToModel(final int x, final int y) {
        return fromScaledPoint(x, y);
    }

    public Rectangle2D toModel(final Shape shape) {
        return boundsOf(shape);
    }

    /** A survey point (inline, crossline) of the given reference to pixels. */
    public Point2D toScreenPoint(final double x, final double y, final GeoReference reference) {
        return toScaledPoint(reference.getProjection().transformPoint(x, y));
    }

    /** toScreenPoint, as the survey grid overlay (GridLayer) names it. */
    public Point2D.Double toScreen(final double x, final double y, final GeoReference reference) {
        final Point2D p = toScreenPoint(x, y, reference);
        return new Point2D.Double(p.getX(), p.getY());
    }

    /** Pixels to data: the inverse of getTransform (identity while that cannot be inverted). */
    public AffineTransform getNdcToUvTransform() {
        try {
            return getTransform().createInverse();
        } catch (final java.awt.geom.NoninvertibleTransformException e) {
            return new AffineTransform();
        }
    }

    /** Pixels to a survey point (inline, crossline) of the given reference. */
    public Point2D toDataPoint(final int x, final int y, final GeoReference reference) {
        return reference.getInverseProjection().mapPoint(fromScaledPoint(x, y));
    }

    public Point2D toModelPoint(final int x, final int y, final GeoReference reference) {
        return toDataPoint(x, y, reference);
    }

    static String formatMilesOf(final ViewerSettings settings, final double distance) {
        return NumberFormat.getNumberInstance().format(distance);
    }

    static String formatVolumeOf(final ViewerSettings settings, final double volume) {
        return NumberFormat.getNumberInstance().format(volume);
    }
}
