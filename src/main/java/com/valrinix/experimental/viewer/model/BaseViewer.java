package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.Curve2D;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.util.Range2;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.event.ChangeListener;

public abstract class BaseViewer {
    public final ChainedObservable changes = new ChainedObservable(new ChangeSource[0]);
    /** changes, as the segment groups name it. */
    public final ChainedObservable changeSource = changes;
    /** changes, as the vector overlay rebuilds its fields on them. */
    public final ChainedObservable repaintEvents = changes;
    private final List listeners = new ArrayList();
    public final Property dataState = new Property(strings[2], Collections.emptyList());
    /** dataState (the slice views over this view, a new list on each change), as the model layers read it. */
    public final Property itemsHolder = dataState;
    public final Thunk boundState = dataState.bind(Functions2.filter(new FilterFunction(this)));
    /** The section views name the bound state (the slice images placed on this view) also thunk and displayValue, the image layer cursorAxisRange. */
    public final Thunk thunk = boundState, displayValue = boundState, cursorAxisRange = boundState;
    public final ModelNode stateHolder = new NamedValueHolder(this);
    public final ObservableValue annotations = new ObservableValue(null, Collections.EMPTY_LIST);
    /** annotations (the SeismicLocations marked on the view), as the session writer and reader name them. */
    public final ObservableValue locations = annotations;
    /** The product the location panel shows, picked in its combo among the model's location items. */
    public final ObservableValue dataRange = new ObservableValue();
    public final ObservableValue pickStart = ObservableValue.of(strings[1]);
    public final ObservableValue pickEnd = ObservableValue.of(strings[0]);
    protected final SeismicViewerModel context;

    public void register() {
        context.attachNode(this.stateHolder);
    }

    public boolean isActive() {
        return (Boolean) stateHolder.getValueProperty().getValue();
    }

    public void commitSelection() {
        boolean isActive = isActive();
        if (!isActive) {
            return;
        }
        if (!pickStart.isEmpty() && !pickEnd.isEmpty()) {
            addAnnotation(new SeismicLocation(getTool(), getCurrentMode(), (Point2D) pickStart.getValue(), (Point2D) pickEnd.getValue()));
        }
        this.stateHolder.getValueProperty().setValueNotify(false);
    }

    public void addAnnotation(SeismicLocation seismicLocation) {
        List arrayList = new ArrayList((Collection) this.annotations.getValue());
        arrayList.add(seismicLocation);
        this.annotations.setValueNotify(arrayList);
    }

    public void removeAnnotation(SeismicLocation seismicLocation) {
        List arrayList = new ArrayList((Collection) this.annotations.getValue());
        arrayList.remove(seismicLocation);
        this.annotations.setValueNotify(arrayList);
    }

    public void cancelSelection() {
        this.stateHolder.getValueProperty().setValueNotify(false);
    }

    /** The model's vertical unit (displayMode), as the 3-D path layers sample horizons in it. */
    public final ObservableValue dataBinding;

    protected BaseViewer(SeismicViewerModel seismicViewerModel) {
        this.context = seismicViewerModel;
        dataBinding = context.displayMode;
        boundState.addDependencies(new ChangeSource[]{this.context.displayMode});
    }

    public List getLayers() {
        return new ArrayList(this.listeners);
    }

    public SeismicViewerModel getContext() {
        return this.context;
    }

    public SliceSettings getViewState() {
        return context.getSliceSettings();
    }

    /** The time slice the view shows (getViewState), at which the 4-D volumes are sampled. */
    public SliceSettings getTime() {
        return getViewState();
    }

    public float getLevel(SeismicKind seismicKind) {
        return seismicKind == SeismicKind.NONE ? 0.0f : getStateFor(seismicKind).getPosition();
    }

    public SliceSettings getStateFor(SeismicKind seismicKind) {
        return this.context.getSliceFor((CurveProvider) seismicKind);
    }

    public SeismicUnit getCurrentMode() {
        return (SeismicUnit) getViewState().getVolume();
    }

    /** Callers name getCurrentMode also getSampleUnit. */
    public SeismicUnit getSampleUnit() {
        return getCurrentMode();
    }

    public boolean isSpectrumMode() {
        return getCurrentMode() == DistanceUnit.METRE;
    }

    /** The viewer's changes take in those of the given source too. */
    protected void refresh(ChangeSource source) {
        this.changes.attachAll(new ChangeSource[]{source});
    }

    protected void addSource(ValueWrapper valueWrapper) {
        this.listeners.add(valueWrapper);
        this.changes.attachAll(new ChangeSource[]{valueWrapper});
    }

    /** A layer's source of what it draws: the viewer's changes take it in. Callers name it also register. */
    public void addGraphic(ValueWrapper valueWrapper) {
        addSource(valueWrapper);
    }

    public void register(ValueWrapper valueWrapper) {
        addSource(valueWrapper);
    }

    public void addChangeListener(ChangeListener changeListener) {
        boolean z = ViewModelBase.debugFlag;
        for (ValueWrapper valueWrapper : (List<ValueWrapper>) this.listeners) {
            valueWrapper.addChangeListener(changeListener);
            if (z) {
                return;
            }
        }
    }

    public void removeChangeListener(ChangeListener changeListener) {
        boolean z = ViewModelBase.debugFlag;
        for (ValueWrapper valueWrapper : (List<ValueWrapper>) this.listeners) {
            valueWrapper.removeChangeListener(changeListener);
            if (z) {
                return;
            }
        }
    }

    public abstract CurveProvider getPrimaryDomain();

    public abstract CurveProvider getSecondaryDomain();

    /** Callers name getPrimaryDomain also getTraceCurve (across), getSecondaryDomain also getSectionCurve (down). */
    public CurveProvider getTraceCurve() {
        return getPrimaryDomain();
    }

    public CurveProvider getSectionCurve() {
        return getSecondaryDomain();
    }

    public Range2 getPrimaryData() {
        return (Range2) getContext().getRangeOf(getPrimaryDomain()).getValue();
    }

    public void applyRange(Range2 range2) {
        if (range2.isEmpty()) {
            return;
        }
        getContext().setRangeOf(getPrimaryDomain(), range2);
    }

    public Range2 getSecondaryData() {
        return (Range2) getContext().getRangeOf(getSecondaryDomain()).getValue();
    }

    public float getZoom() {
        return getViewState().getPosition();
    }

    public Point2D.Double projectPoint(Point3D point3D) {
        return toPoint2D(new KeyedSurveyMap(PlanePoint.of(point3D.getX(), point3D.getY()), null, ValueSource.create(getCurrentMode(), point3D.getZ())));
    }

    public Point2D.Double toPoint2D(SeismicSource seismicSource) {
        return new Point2D.Double(getX2(seismicSource), getY2(seismicSource));
    }

    public abstract double getX2(SeismicSource seismicSource);

    /** Where across this view a map point lies (getX2 of that point); callers name it also positionOf. */
    public double timeAt(Renderable2D point) {
        return getX2(new KeyedSurveyMap(point, null));
    }

    /** positionOf, as the 3-D drawing tool names it. */
    public double locatePoint(Renderable2D point) {
        return positionOf(point);
    }

    public double positionOf(Renderable2D point) {
        return timeAt(point);
    }

    public abstract double getY2(SeismicSource seismicSource);

    public SeismicSource createLocation(double d, double d2) {
        return new KeyedSurveyMap(locatePoint(d, d2), getValueAt(d, d2), getStartValue(d, d2), getEndValue(d, d2), getAllItems(d, d2));
    }

    public abstract Renderable2D locatePoint(double d, double d2);

    public GeoValue getValueAt(double d, double d2) {
        return getValueForDepth(getZoom());
    }

    public Collection getAllItems(double d, double d2) {
        return context.getGatherSummaries();
    }

    protected GeoValue getStartValue(double d, double d2) {
        return null;
    }

    protected GeoValue getEndValue(double d, double d2) {
        return null;
    }

    public Point3D fromPoint(Point2D point2D) {
        return getCoordinates(point2D.getX(), point2D.getY());
    }

    public Point3D getCoordinates(double d, double d2) {
        Renderable2D locatePoint = locatePoint(d, d2);
        GeoValue valueAt = getValueAt(d, d2);
        if (locatePoint == null || valueAt == null) {
            return null;
        }
        PlanePoint surface = locatePoint.getSurface();
        return new Point3D(surface.getX(), surface.getY(), valueAt.getScale());
    }

    public GeoValue getValueForDepth(double d) {
        ValueSource valueSource = null;
        if (getCurrentMode() != null && getCurrentMode() != SeismicUnit.UNKNOWN) {
            valueSource = ValueSource.create(getCurrentMode(), d);
        }
        return valueSource;
    }

    public List getDetailItems() {
        return null;
    }

    /** Callers name getDetailItems also getPoints, getAllItems also getItemsAt, getCurrentMode also getUnit and
     * getValueForDepth also lookupAt. */
    public List getPoints() {
        return getDetailItems();
    }

    public Collection getItemsAt(double d, double d2) {
        return getItems(d, d2);
    }

    /** getAllItems, as the value models name it (they override it). */
    public Collection getItems(double d, double d2) {
        return getAllItems(d, d2);
    }

    /** The slice settings the view shows (getViewState), as the value models name them. */
    public SliceSettings getState() {
        return getViewState();
    }

    /** addSource, as the value models name it. */
    protected void bindSource(ValueWrapper valueWrapper) {
        addSource(valueWrapper);
    }

    public SeismicUnit getUnit() {
        return getCurrentMode();
    }

    public GeoValue lookupAt(double d) {
        return getValueForDepth(d);
    }

    public PolylinePath getOverlay() {
        return null;
    }

    /** Callers name getOverlay also getPath: the path the view follows on the map. */
    public PolylinePath getPath() {
        return getOverlay();
    }

    public PolylinePath getOverlayAt(double d, double d2) {
        return null;
    }

    /** The part of the view's path between two distances along it (getOverlayAt). */
    public PolylinePath pathBetween(double from, double to) {
        return getOverlayAt(from, to);
    }

    public Transformation getSidePanel() {
        return null;
    }

    /** getSidePanel: distances along the view to distances along its path, as the product plots name it. */
    public Transformation getTransformation() {
        return getSidePanel();
    }

    public Curve2D getExtraData() {
        return null;
    }

    /** getCurrentMode (the unit the view's slices are cut in), as the model layers match their slices by it. */
    public SeismicUnit getLineColour() {
        return getCurrentMode();
    }

    /** getExtraData, as the 3-D horizon layers map path positions. */
    public Curve2D getCurve2D() {
        return getExtraData();
    }

    public void addLayer(SliceView sliceView) {
        List arrayList = new ArrayList((Collection) this.dataState.getValue());
        arrayList.add(sliceView);
        this.dataState.setValueNotify(Collections.unmodifiableList(arrayList));
    }

    public void removeLayer(SliceView sliceView) {
        List arrayList = new ArrayList((Collection) this.dataState.getValue());
        arrayList.remove(sliceView);
        this.dataState.setValueNotify(Collections.unmodifiableList(arrayList));
    }

    public ModelBase getTool() {
        return null;
    }

    public boolean isToolAllowed(ModelBase toolType) {
        return false;
    }

    // Obfuscated string table, decoded at class initialization.
    static private String[] strings = new String[]{ 
          xorDecode(toXorChars(""))
        , xorDecode(toXorChars(""))
        , xorDecode(toXorChars(""))
    };

    private static char[] toXorChars(String str) {
        final char[] chars = str.toCharArray();
        if (chars.length ==  1) {
          chars[ 0 ] ^= 0x67;
        }
        return chars;
    }
    private static String xorDecode(final char[] buffer) {
        int key = 0x00;
        for (int i = 0, len = buffer.length; i < len; i++) {
            switch (i % 5) {
            case 0:
                key = 0x60;
                break;
            case 1:
                key = 0x68;
                break;
            case 2:
                key = 0x33;
                break;
            case 3:
                key = 0x58;
                break;
            default:
                key = 0x67;
                break;
            }
            buffer[ i ] ^= key;
        }
        return new String(buffer).intern();
    } // End decoding method.
}
