package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.ConvertedPair;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.interpolation.RangeProvider;
import com.valrinix.experimental.interpolation.SharedBuffers;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeListener;

/**
 * Shared state and coordinate transformations for a view with a primary and a
 * secondary axis.
 */
public abstract class ViewModelBase implements com.valrinix.viz.ViewRectSource {
    /** Run-time switches the code reads; off unless set. */
    public static boolean flag;

  public final ValueWrapper transformSpace;
  public final Action cursorAxisRange;
  public final ActionBase secondaryTransform;
  public final ActionBase primaryTransform;
  public final ActionBase derivedTransform;
  /** The function (an F) that takes a shape in data coordinates to the view, following primaryTransform. */
  public final ActionBase shapeMapping;
  /** The same mapping as a function, through the transform current when it is applied (the path and outline layers' shape caches). */
  public final fj.F transform;
  /** primaryTransform (data to view), as the data viewers map their clip and sample functions through it. */
  public final ActionBase mapper;
  public final Thunk crossAction;
  public static boolean debugFlag;
  public final SeismicViewerModel sectionModel;
  /** The changes of the viewer model shown (its changes), which the item panels rebuild on. */
  public final com.valrinix.util.ChainedObservable modelChanges;
  /** modelChanges, as the pick tools make their points follow the view. */
  public final com.valrinix.util.ChainedObservable changeSource;
  protected final BaseViewer model;
  /** model, as the range models (AbstractRangeModel) name it; settings is sectionModel, the session's unit settings. */
  protected final BaseViewer viewModel;
  protected final SeismicViewerModel settings;
  public final ObservableValue updating;
  public final RectangleHolder primaryAxisRange;
  public final ObservableValue captionHolder;
  /** Whether the views draw a crosshair at the current location (the session's View menu switch). */
  public final ObservableValue crosshairEnabled;
  public final ObservableValue labelAlignment;
  public final ValueWrapper distanceUnitValue;
  public final ValueWrapper viewRect;
  public ValueWrapper getViewRect() { return viewRect; }
  public final ObservableValue overlayHolder;
  public final ObservableValue cursorHolder;
  public final ObservableValue minWidth;
  public final ObservableValue minHeight;
  private final float zoomFactor;
  private final ObservableValue pickStart;
  private final ObservableValue pickEnd;
  /** The pending selection's corner points (pickStart, pickEnd), as the selection renderer reads them. */
  public final ObservableValue selectionStart, selectionEnd;
  private final ObservableValue viewOffset;
  protected final ChangeListener sectionListener;

  // Obfuscated string pool (6 entries).
  private static String[] strings = new String[6];
  static {
    strings[0] = ViewModelBase.xorDecode(ViewModelBase.toXorChars(""));
    strings[1] = ViewModelBase.xorDecode(ViewModelBase.toXorChars(""));
    strings[2] = ViewModelBase.xorDecode(ViewModelBase.toXorChars(""));
    strings[3] = ViewModelBase.xorDecode(ViewModelBase.toXorChars(""));
    strings[4] = ViewModelBase.xorDecode(ViewModelBase.toXorChars(""));
    strings[5] = ViewModelBase.xorDecode(ViewModelBase.toXorChars(""));
  }

  protected ViewModelBase(BaseViewer viewer) {
    boolean flag;
    flag = debugFlag;
    this.updating = new ObservableValue((String) null, (Object) false);
    this.primaryAxisRange = new RectangleHolder(this);
    this.cursorAxisRange = new RefreshAction(this, this.strings[4]);
    this.captionHolder = new ObservableValue(this.strings[3], (Object) false);
    this.labelAlignment = new ObservableValue(this.strings[2], AxisOrder.BottomCentre);
    visible = header = captionHolder;
    displayMode = orientation = labelAlignment;
    this.zoomFactor = 0.25f;
    this.pickStart = new ObservableValue();
    this.pickEnd = new ObservableValue();
    this.selectionStart = this.pickStart;
    this.selectionEnd = this.pickEnd;
    this.viewRect = new AspectRectangleBinding(this, new ChangeSource[]{this.pickStart, this.pickEnd});
    this.overlayHolder = new ObservableValue();
    this.cursorHolder = new ObservableValue();
    this.hover = this.cursorHolder;
    this.secondaryTransform = new AffineTransformSupplier(this);
    this.selectionSource = this.secondaryTransform;
    this.primaryTransform = new InverseTransformValue(this, new ChangeSource[]{this.secondaryTransform});
    this.viewDimension = this.primaryTransform;
    this.mapper = this.primaryTransform;
    this.derivedTransform = this.primaryTransform.map3(Functions2.identity());
    this.transform = shape -> ((AffineTransform) primaryTransform.getValue()).createTransformedShape((Shape) shape);
    this.shapeMapping = this.primaryTransform.map3((fj.F) t -> (fj.F) shape -> ((AffineTransform) t).createTransformedShape((java.awt.Shape) shape));
    this.minWidth = new ObservableValue();
    this.minHeight = new ObservableValue();
    this.viewOffset = ObservableValue.of(this.strings[1], new Point(0, 0));
    this.sectionListener = new SelectionListener(this);
    this.model = this.viewModel = viewer;
    this.modelChanges = viewer.changes;
    this.changeSource = modelChanges;
    this.sectionModel = this.settings = viewer.context;
    this.transformSpace = sectionModel.spaceSource;
    this.crosshairEnabled = sectionModel.showCrosshairs;
    this.distanceUnitValue = new DistanceUnitProperty(this, new ChangeSource[]{sectionModel.distanceUnit, primaryAxisRange});
    this.crossAction = new SizeDerivedValue(this, new ChangeSource[]{this.primaryAxisRange});
    this.pointProperty = this.crossAction;
    sectionModel.changeValue.addChangeListener(sectionListener);
    if (Memento.counter != 0) {
      debugFlag = !flag;
    }
  }

  /** Makes a layer's task recompute when the location the views follow (the section model's changeValue) changes. */
  public void register(Thunk task) {
    task.addDependencies(new ChangeSource[]{sectionModel.changeValue});
  }

  /** register, as the data viewers make their mapping follow the location. */
  public void attachMapping(Thunk mapping) {
    register(mapping);
  }

  /** register, as the shape layers add their filters. */
  public void addFilter(Thunk filter) {
    register(filter);
  }

  /** Callers name getSectionModel also getImageSet (the session whose images the view shows). */
  public SeismicViewerModel getImageSet() {
    return sectionModel;
  }

  public SeismicViewerModel getSectionModel() {
    return this.sectionModel;
  }

  /** Callers name getSectionModel also getContext. */
  public SeismicViewerModel getContext() {
    return this.sectionModel;
  }

  public BaseViewer getModel() {
    return this.model;
  }

  /** The view's model (getModel), whose locations the session saves, as the session writer (getContent) and reader
   * (getLayer) name it; the session (getSectionModel) as the reader names it (getProject). */
  public BaseViewer getContent() { return model; }

  public BaseViewer getLayer() { return model; }

  /** The model (getModel) and the primary axis (the traces), as the gather sections name them. */
  public BaseViewer getModelValue() { return model; }

  public AxisRangeModel getPropertyM() { return primaryAxis(); }

  /** The slice settings along the kind (getSliceSettings), as the gather sections' drag handles name them. */
  public final SliceSettings sourceFor(SeismicKind kind) { return getSliceSettings(kind); }

  public SeismicViewerModel getProject() { return sectionModel; }

  /** captionHolder and labelAlignment, the two settings the session keeps with each view: the writer names them
   * visible and displayMode, the reader header and orientation. */
  public final ObservableValue visible, header, displayMode, orientation;

  public abstract AxisRangeModel primaryAxis();

  public abstract AxisRangeModel secondaryAxis();

  /** primaryAxis, as the horizon pick tool maps a distance along the path onto it. */
  public AxisRangeModel getHorizontalAxis() { return primaryAxis(); }

  /** The vertical axis (secondaryAxis) sampled at the view's rows, as the volume raster layer blends traces on it. */
  public com.valrinix.experimental.sample.SampledAxis getSampledAxis() {
    final AxisRangeModel axis = secondaryAxis();
    return com.valrinix.experimental.sample.Axis2.ofCount(axis.getUnit(), axis.getMin(), axis.getMax(), Math.max(2, axis.getLength()));
  }

  protected void attachAxisListeners() {
    primaryAxis().length.addChangeListener(this.crossAction);
    secondaryAxis().length.addChangeListener(this.crossAction);
    primaryAxis().scaledRange.addChangeListener(secondaryTransform);
    secondaryAxis().scaledRange.addChangeListener(secondaryTransform);
    primaryAxis().scale.addChangeListener(secondaryTransform);
    secondaryAxis().scale.addChangeListener(secondaryTransform);
  }

  /** Callers name attachAxisListeners also initialize, update and attachListeners. */
  protected void initialize() {
    attachAxisListeners();
  }

  protected void update() {
    attachAxisListeners();
  }

  protected void attachListeners() {
    attachAxisListeners();
  }

  public final SliceSettings getSliceSettings() {
    return model.getViewState();
  }

  /** getSliceSettings, as the curve path layer follows the slice of a horizon's sample kind. */
  public final SliceSettings getLayerFor(SeismicKind kind) { return getSliceSettings(kind); }

  /** The slice settings of the given kind (sliceSettingsOf). */
  public final SliceSettings stateFor(SeismicKind kind) {
    return sliceSettingsOf(kind);
  }

  /** sliceSettingsOf, as the dual view names it. */
  public final SliceSettings getSliceSettings(SeismicKind kind) { return sliceSettingsOf(kind); }

  public final SliceSettings sliceSettingsOf(SeismicKind kind) {
    return model.getStateFor(kind);
  }

  public final float scaleOf(SeismicKind kind) {
    return model.getLevel(kind);
  }

  /** The viewer shown (the model), as the layers drawing along its path name it. */
  public BaseViewer getView() {
    return model;
  }

  /** Under the trace layer's names: the view's line (getPolyline), its vertical unit (getSeismicUnit), the trace locations along it
   *  (getDetailItems), and where along it a map point lies (timeAt) as a coordinate key. */
  public PolylinePath getCurrentLine() { return getPolyline(); }
  public final SeismicUnit getGeometry() { return getSeismicUnit(); }
  public final List getSources() { return getDetailItems(); }
  public final Double toCoordinate(com.valrinix.experimental.Renderable2D point) { return Double.valueOf(model.timeAt(point)); }

  /** getPolyline, as the pick tools name it. */
  public PolylinePath getPath() {
    return getPolyline();
  }

  /** getSeismicUnit (the vertical unit the view is cut in), as the pick tool projects picks into it. */
  public SeismicUnit getSlice() {
    return getSeismicUnit();
  }

  /** getSeismicKind, as the pick tools compare a pick's kind with it. */
  public CurveProvider getKind() {
    return getSeismicKind();
  }

  /** The slice position along the given kind (the position of sliceSettingsOf). */
  public float positionOf(SeismicKind kind) {
    return sliceSettingsOf(kind).getPosition();
  }

  /** The path the view follows on the map (the viewer's getPath). */
  public PolylinePath getPolyline() {
    return model.getPath();
  }

  /** Whether the view shows depth (the viewer's isSpectrumMode: its display unit is metres). */
  public boolean getCurrentMode() {
    return model.isSpectrumMode();
  }

  /** The distance along the view at a screen column (primaryFromScaled). */
  public double fromScreenX(int x) {
    return primaryFromScaled(x);
  }

  /** Lets the viewer shown take in a layer's derived value (BaseViewer.register). */
  public void register(ValueWrapper value) {
    model.register(value);
  }

  /** The kind of the traces across the view (the viewer's getTraceCurve), as the product views compare it. */
  public CurveProvider getSeismicKind() {
    return model.getTraceCurve();
  }

  /** getSeismicKind, as the path layer matches it against a horizon's sample kind. */
  public CurveProvider getActiveHorizon() {
    return getSeismicKind();
  }

  public final SeismicUnit getSeismicUnit() {
    return model.getCurrentMode();
  }

  /** Callers name getSeismicUnit also getRange, and primaryFromScaledFloat also toModelX. */
  public final SeismicUnit getRange() {
    return getSeismicUnit();
  }

  public float toModelX(float x) {
    return primaryFromScaledFloat(x);
  }

  /** Callers name getSeismicUnit also getKey and getPosition (the unit a shape layer reads its product in). */
  public final SeismicUnit getKey() {
    return getSeismicUnit();
  }

  public final SeismicUnit getPosition() {
    return getSeismicUnit();
  }

  /** Callers name getSeismicUnit also getRenderer. */
  public final SeismicUnit getRenderer() {
    return getSeismicUnit();
  }

  public final boolean isSpectrumMode() {
    return model.isSpectrumMode();
  }

  protected final void bindState(ObservableValue valueProperty) {
    model.addSource(valueProperty);
  }

  public final void addListener(ChangeListener listener) {
    model.addChangeListener(listener);
  }

  /** Callers name addListener also attachSupport. */
  public final void attachSupport(ChangeListener listener) {
    addListener(listener);
  }

  public void removeOffsetListener(ChangeListener listener) {
    viewOffset.removeChangeListener(listener);
  }

  public final void removeChangeListener(ChangeListener listener) {
    model.removeChangeListener(listener);
  }

  public CurveProvider primarySource() {
    return this.primaryAxis().getSource();
  }

  public CurveProvider secondarySource() {
    return this.secondaryAxis().getSource();
  }

  public final float getZoomFactor() {
    return model.getZoom();
  }

  protected void updateViewOffset(SeismicSource seismiclocation) {
    int k;
    int i;
    double d1;
    double d0;
    d1 = getX2(seismiclocation);
    d0 = getY2(seismiclocation);
    if (Double.isNaN(d1)) {
      k = -1;
    } else {
      k = primaryAxis().toIndex(d1);
    }
    if (Double.isNaN(d0)) {
      i = -1;
    } else {
      i = secondaryAxis().toIndex(d0);
    }
    viewOffset.setValueNotify(new Point(k, i));
  }

  public final Point2D.Double projectPoint(Point3D VerticalLocation) {
    return model.projectPoint(VerticalLocation);
  }

  public final Point2D.Double toPoint2D(SeismicSource location) {
    return model.toPoint2D(location);
  }

  public final double getX2(SeismicSource location) {
    return model.getX2(location);
  }

  public final double getY2(SeismicSource location) {
    return model.getY2(location);
  }

  public final SeismicSource locationOf(Point2D offset) {
    return model.createLocation(offset.getX(), offset.getY());
  }

  public final SeismicSource createLocation(double d0, double d1) {
    return model.createLocation(d0, d1);
  }

  /** createLocation, as the horizon pick tool names it. */
  public final SeismicSource locate(double d0, double d1) {
    return createLocation(d0, d1);
  }

  public final Renderable2D locatePoint(double d0, double d1) {
    return model.locatePoint(d0, d1);
  }

  /** As the line pick tool names them: a screen point to model values (fromScaledPoint), the map position at
   *  locatePoint. */
  public final Point2D projectPoint(Point2D pixel) { return fromScaledPoint(pixel); }
  public final com.valrinix.experimental.PlanePoint pointAt(double d0, double d1) { return locatePoint(d0, d1).getSurface(); }

  public final GeoValue getValueAt(double d0, double d1) {
    return model.getValueAt(d0, d1);
  }

  public final Collection getAllItems(double d0, double d1) {
    return model.getAllItems(d0, d1);
  }

  protected final GeoValue getStartValue(double x, double y) {
    return model.getStartValue(x, y);
  }

  public final GeoValue getValueForDepth(double d) {
    return model.getValueForDepth(d);
  }

  public final List getDetailItems() {
    return model.getDetailItems();
  }

  public final PolylinePath getOverlay() {
    return model.getOverlay();
  }

  /** getOverlay, as the track editor matches its picks to the path the view follows. */
  public final PolylinePath getMatchedPath() {
    return getOverlay();
  }

  public final Transformation getTransformation() {
    return model.getSidePanel();
  }

  public final Curve2D getCurve() {
    return model.getExtraData();
  }

  /** The path the view runs along (getOverlay), whose curve getCurve gives; none for views that follow no path. */
  public PolylinePath getSelection() {
    return getOverlay();
  }

  /** getOverlay, as the well views measure a well's distance from the line the section runs along (null if none). */
  public PolylinePath getPendingRect() {
    return getOverlay();
  }

  public String getTitle() {
    return this.strings[5];
  }

  public ModelBase getTool() {
    return model.getTool();
  }

  public boolean isToolAllowed(ModelBase tool) {
    return model.isToolAllowed(tool);
  }

  public final void setLocation(int lineIndex, int traceIndex) {
    SeismicSource geocoordinates;
    double d0;
    double d1;
    d0 = this.primaryFromScaled(lineIndex);
    d1 = this.secondaryFromScaled(traceIndex);
    geocoordinates = this.createLocation(d0, d1);
    this.sectionModel.changeValue.setValueNotify(geocoordinates);
  }

  public final Point3D fromPoint(Point2D offset) {
    return model.fromPoint(offset);
  }

  /** A screen point (a mouse position) in model coordinates, as the polygon editor reads its clicks (fromPoint, getOverlayAt). */
  public final Point2D fromPoint(Point screen) { return fromScaledPoint(screen); }

  public Point2D getOverlayAt(int x, int y) { return fromScaledPoint(new Point(x, y)); }

  /** Callers name fromPoint (section point to sample) also toSampleCoords. */
  public final Point3D toSampleCoords(Point2D offset) {
    return fromPoint(offset);
  }

  public final Point3D coordinatesAt(double x, double y) {
    return model.getCoordinates(x, y);
  }

  public final Point2D.Double surfaceOriginAt(Point2D offset) {
    Renderable2D seismicsurface;
    double d0;
    double d1;
    d0 = primaryFromScaled(offset.getX());
    d1 = secondaryFromScaled(offset.getY());
    seismicsurface = this.locatePoint(d0, d1);
    if (seismicsurface != null) {
      return seismicsurface.getSurface().toPoint2D();
    }
    return null;
  }

  public Point2D.Double inverseProject(double x, double y, GeoReference spatialreference) {
    Point2D.Double point2d;
    point2d = surfaceOriginAt(new Point2D.Double(x, y));
    return spatialreference.getInverseProjection().apply(point2d);
  }

  public final double scaleAt(double x1, double x2) {
    GeoValue geovalue;
    double d1;
    double d2;
    d1 = this.primaryFromScaled(x1);
    d2 = this.secondaryFromScaled(x2);
    geovalue = getValueAt(d1, d2);
    if (geovalue == null) {
      return Double.NaN;
    }
    return geovalue.getScale();
  }

  public boolean isInteractive() {
    return false;
  }

  public int getPrimaryPixelWidth() {
    return primaryAxis().getLength();
  }

  public int getSecondaryPixelHeight() {
    return secondaryAxis().getLength();
  }

  public Dimension getViewDimension() {
    int i;
    int j;
    j = this.getPrimaryPixelWidth();
    i = this.getSecondaryPixelHeight();
    return new Dimension(j, i);
  }

  public double primaryFromScaled(double scaledCoordinate) {
    double value2;
    value2 = primaryAxis().fromScaled(scaledCoordinate);
    return value2;
  }

  public double secondaryFromScaled(double scaledcoordinate) {
    return secondaryAxis().fromScaled(scaledcoordinate);
  }

  public float primaryFromScaledFloat(float scaledcoordinate) {
    return primaryAxis().fromScaledFloat(scaledcoordinate);
  }

  public float secondaryFromScaledFloat(float scaledcoordinate) {
    return secondaryAxis().fromScaledFloat(scaledcoordinate);
  }

  public Point2D fromScaledPoint(double nextSample, double scaledcoordinate1) {
    double d0;
    double d1;
    d0 = this.primaryFromScaled(nextSample);
    d1 = this.secondaryFromScaled(scaledcoordinate1);
    return new Point2D.Double(d0, d1);
  }

  public Point2D fromScaledPoint(Point2D scaledoffset) {
    return this.fromScaledPoint(scaledoffset.getX(), scaledoffset.getY());
  }

  /** fromScaledPoint (screen to model), as the image layer tests the selections under the mouse. */
  public Point2D transformPoint(double x, double y) {
    return fromScaledPoint(x, y);
  }

  public double primaryToScaled(double value) {
    return primaryAxis().toScaled(value);
  }

  public double secondaryToScaled(double value) {
    return secondaryAxis().toScaled(value);
  }

  public float primaryToScaledFloat(float value) {
    return primaryAxis().toScaledFloat(value);
  }

  public float secondaryToScaledFloat(float value) {
    return secondaryAxis().toScaledFloat(value);
  }

  /** Callers name toScaledPoint (model to screen) also toPoint2D. */
  public final Point2D toPoint2D(double x, double y) {
    return toScaledPoint(x, y);
  }

  public Point2D toScaledPoint(double x, double y) {
    double a;
    double b;
    a = this.primaryToScaled(x);
    b = this.secondaryToScaled(y);
    return new Point2D.Double(a, b);
  }

  public Point2D toScaledPoint(Point2D offset) {
    return toScaledPoint(offset.getX(), offset.getY());
  }

  /** Callers name toScaledPoint also toScreen, and secondaryToScaled also toScreenY. */
  public Point2D toScreen(Point2D offset) { return toScaledPoint(offset); }

  /** Callers name toScaledPoint also toViewCoords, fromScaledPoint also fromViewCoords. */
  public Point2D toViewCoords(Point2D offset) { return toScaledPoint(offset); }

  public Point2D fromViewCoords(Point2D offset) { return fromScaledPoint(offset); }

  /** Callers name toScaledPoint also toPoint, fromScaledPoint also toSample, primaryToScaled also toScreenX, boundsOf also toWorld. */
  public Point2D toPoint(double x, double y) { return toScaledPoint(x, y); }

  public Point2D toSample(Point2D offset) { return fromScaledPoint(offset); }

  /** The pick views' names: a screen column and row to model values (primaryFromScaled, secondaryFromScaled), and model values to a screen point (toPoint). */
  public double toXValue(double x) { return primaryFromScaled(x); }

  public double toYValue(double y) { return secondaryFromScaled(y); }

  public Point2D toViewPoint(float x, float y) { return toPoint(x, y); }

  public double toScreenX(double x) { return primaryToScaled(x); }

  /** primaryToScaled and secondaryToScaled, as SamplePointMapper names them. */
  public double toPixelX(double x) { return primaryToScaled(x); }

  public double toPixelY(double y) { return secondaryToScaled(y); }

  public Rectangle2D toWorld(Shape shape) { return boundsOf(shape); }
  public Rectangle2D toModel(Shape shape) { return boundsOf(shape); }

  /** toScaledPoint and fromScaledPoint, as the horizon pick tool names them. */
  public Point2D toScreen(double x, double y) { return toScaledPoint(x, y); }

  public Point2D screenToModel(Point2D offset) { return fromScaledPoint(offset); }

  public float toScreenY(float value) { return secondaryToScaledFloat(value); }

  public double toScreenY(double value) { return secondaryToScaled(value); }

  /** World to screen (getPrimaryTransform), as the overlays name it. */
  public AffineTransform getTransform() {
    return getPrimaryTransform();
  }

  /** World to screen (getPrimaryTransform) and back (getSecondaryTransform), as the curve painters name them. */
  public AffineTransform getViewTransform() { return getPrimaryTransform(); }

  public AffineTransform getInverseViewTransform() { return getSecondaryTransform(); }

  /** secondaryToScaled and secondaryFromScaled, as the curve painters name them. */
  public double toViewY(double y) { return secondaryToScaled(y); }

  public double toModelY(double y) { return secondaryFromScaled(y); }

  /** The model shown, whose changes (its display options) the painters repaint on. */
  public BaseViewer getDisplayOptions() { return model; }

  public AffineTransform getPrimaryTransform() {
    return (AffineTransform) primaryTransform.getValue();
  }

  public AffineTransform getSecondaryTransform() {
    return (AffineTransform) secondaryTransform.getValue();
  }

  public AxisSpec getPrimaryAxisSpec() {
    return new AxisSpec(this.getRangeProvider(), SharedBuffers.defaults, this.getPrimaryTransform());
  }

  public AxisSpec getSecondaryAxisSpec() {
    return new AxisSpec(SharedBuffers.defaults, this.getRangeProvider(), this.getSecondaryTransform());
  }

  public RangeProvider getRangeProvider() {
    return new ConvertedPair(this.primarySource(), this.secondarySource());
  }

  public Rectangle2D getViewBounds() {
    Shape transformedshape;
    int primarypixelwidth;
    int secondarypixelheight;
    primarypixelwidth = getPrimaryPixelWidth();
    secondarypixelheight = getSecondaryPixelHeight();
    transformedshape = getSecondaryTransform().createTransformedShape(new Rectangle(primarypixelwidth, secondarypixelheight));
    return transformedshape.getBounds2D();
  }

  public Rectangle2D boundsOf(Shape polyline) {
    return getSecondaryTransform().createTransformedShape(polyline).getBounds2D();
  }

  public void resetView() {
    double d3;
    double d4;
    Rectangle rectangle;
    int i;
    int j;
    int k;
    rectangle = (Rectangle) viewRect.getValue();
    if (rectangle == null || Math.max(rectangle.width, rectangle.height) < 2) {
      k = ((Integer) minWidth.getValue()).intValue();
      j = getPrimaryPixelWidth();
      d3 = ((double) k) / ((double) j);
      i = ((Integer) this.minHeight.getValue()).intValue();
      j = getSecondaryPixelHeight();
      d4 = ((double) i) / ((double) j);
      zoomTo(d3, d4, 0, 0);
    }
    clearPendingRect();
  }

  public void fitRectangle(java.awt.Rectangle extent) {
    Rectangle rectangle;
    double d0;
    double d1;
    double d2;
    int i;
    int j;
    d2 = extent.getWidth();
    d1 = extent.getHeight();
    rectangle = (Rectangle) primaryAxisRange.getValue();
    d0 = rectangle.getWidth();
    d0 /= d2;
    d1 = rectangle.getHeight() / d1;
    j = (int) extent.getMinX();
    i = (int) extent.getMinY();
    zoomTo(d0, d1, j, i);
  }

  protected void zoomTo(double xfactor, double yfactor, int px, int py) {
    double d1;
    double d2;
    double d3;
    double d4;
    double d5;
    double d6;
    double d7;
    double d8;
    if (!(xfactor <= 0.) && !(yfactor <= 0.)) {
      d2 = primaryAxis().getScale();
      d6 = primaryAxis().getScale();
      d3 = d6 / xfactor;

      d4 = secondaryAxis().getScale();
      d5 = secondaryAxis().getScale() / yfactor;

      d8 = primaryAxis().getScaledMin();
      d1 = ((double) px) * d2;
      d7 = d8 + d1;

      d8 = secondaryAxis().getScaledMin();
      d1 = ((double) py) * d4;
      d8 += d1;

      applyRanges(d7, d8, d3, d5);
    }
  }

  protected void applyRanges(double xmin, double ymin, double deltax, double deltay) {
    double width;
    double height;
    double limit;
    width = primaryAxis().getPixelFactor(deltax);
    height = secondaryAxis().getPixelFactor(deltay);
    limit = 1073741823;
    if (!(width > limit) && !(height > limit) && !(width * height / 65536. > limit)) {
      updating.setValueNotify(true);
      try {
        primaryAxis().setOffsetAndMax(xmin, deltax);
        secondaryAxis().setOffsetAndMax(ymin, deltay);
      } finally {
        updating.setValueNotify(false);
      }
    } else {
      System.err.println(strings[0]);
    }
  }

  public void zoomBy(double factor, int cx, int cy) {
    double magnitude;
    double d0;
    double d1;
    int i;
    int j;
    double d2;
    double d3;
    magnitude = Math.abs(factor);
    if (magnitude != 0.) {
      if (magnitude < 1.) {
        i = ((Integer) this.minWidth.getValue()).intValue();
        j = this.getPrimaryPixelWidth();
        d0 = ((double) i) / ((double) j);
        i = ((Integer) this.minHeight.getValue()).intValue();
        j = this.getSecondaryPixelHeight();
        d1 = ((double) i) / ((double) j);
        d0 = Math.min(d0, d1);
        if (magnitude < d0) {
          if (d0 > 1.) {
            return;
          }
          magnitude = d0;
        }
      }
      d0 = primaryAxis().getScale() / magnitude;
      d1 = secondaryAxis().getScale() / magnitude;
      i = primaryAxis().getCount();
      i = cx - i;
      j = secondaryAxis().getCount();
      j = cy - j;
      d2 = ((double) i) * primaryAxis().getScale() - ((double) i) * d0;
      d3 = ((double) j) * secondaryAxis().getScale() - ((double) j) * d1;
      applyRanges(primaryAxis().getOffset() + d2, secondaryAxis().getOffset() + d3, d0, d1);
    }
  }

  /** Callers name secondaryTransform (the view's transform, which moves what is drawn on it) also selectionSource. */
  public final ActionBase selectionSource;
  /** Callers name primaryTransform (world to screen) also viewDimension, and crossAction (the picture's size in pixels, a Point) also pointProperty. */
  public final ActionBase viewDimension;
  public final Thunk pointProperty;
  /** Values the view's layers derive from it, held as long as the view lives. */
  private final List attachedThunks = new java.util.ArrayList();
  public void attachThunk(Thunk thunk) { attachedThunks.add(thunk); }
  /** Callers name isToolAllowed also supports, getModel also getState, and getTransformation (the section's distance along its line; none on a map) also getUnitConverter. */
  public boolean supports(ModelBase tool) { return isToolAllowed(tool); }
  public BaseViewer getState() { return model; }
  public Transformation getUnitConverter() { return getTransformation(); }
  public ViewModelBase getConverter() { return this; }

  public boolean isUpdating() {
    return ((Boolean) updating.getValue()).booleanValue();
  }

  public void beginPending(Point p) {
    pickEnd.setValueNotify((Object) null);
    pickStart.setValueNotify(p);
  }

  /** The horizon section tool's names: the sample point under the mouse (hover, the cursor), the point picked
   * (selection), the trace at a section point (findItemAt, locationOf), dropping the pending rectangle (cancelEdit)
   * and the section's selection model, whose edit mode the tool works on (getModelView). */
  public final ObservableValue hover, selection = new ObservableValue();
  public SeismicSource findItemAt(Point2D offset) { return locationOf(offset); }
  public void cancelEdit() { clearPendingRect(); }
  public SeismicSelectionModel getModelView() { return sectionModel.sizeSettings; }

  public void clearPendingRect() {
    pickStart.setValueNotify((Object) null);
  }

  public boolean extendPending(Point p) {
    if (this.pickStart.getValue() != null) {
      pickEnd.setValueNotify(p);
      return true;
    }
    return false;
  }

  public boolean applyPendingRect() {
    Rectangle rectangle;
    double it;
    rectangle = (Rectangle) this.viewRect.getValue();
    if (rectangle != null) {
      it = 10;
      if (Math.min(rectangle.width, rectangle.height) >= it) {
        fitRectangle(rectangle);
        clearPendingRect();
        return true;
      }
    }
    return false;
  }

  public Point getViewOffset() {
    return new Point((Point) viewOffset.getValue());
  }  // defensive copy of the current view offset.

  static ObservableValue pickStartOf(ViewModelBase owner) {
    return owner.pickStart;
  }

  static ObservableValue pickEndOf(ViewModelBase owner) {
    return owner.pickEnd;
  }

  /**
   * Converts the string to characters, XORing a lone character with 'p'.
   *
   */
  private static char[] toXorChars(final String message) {
    final char[] seq;
    seq = message.toCharArray();
    if (seq.length == 1) {
      seq[0] ^= 'p';
    }
    return seq;
  }

  private static String xorDecode(char[] chars) {
    final int len;
    len = chars.length;
    for (int index = 0; len > index; index++) {
      final char ch;
      ch = chars[index];
      final int key;
      final char cv;
      switch (index % 5) {
        case 0:
          key = (int) 'Z';
          break;
        case 1:
          key = (int) (char) 3;
          break;
        case 2:
          key = (int) '~';
          break;
        case 3:
          key = (int) 's';
          break;
        default:
          key = (int) 'p';
          break;
      }
      cv = (char) (ch ^ key);
      chars[index] = cv;
    }
    return new String(chars).intern();
  }

  /** Callers name toScaledPoint also transformIn, fromScaledPoint also transformOut. */
  public final Point2D transformIn(Point2D p) {
    return toScaledPoint(p);
  }

  public final Point2D transformOut(double x, double y) {
    return fromScaledPoint(x, y);
  }
}
