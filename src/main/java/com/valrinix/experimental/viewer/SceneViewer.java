/*
 * Keeps the camera and display settings of a 3-D seismic scene as observable values, and derives
 * from them a chain of cached values: camera state, then view transform, then model-view and
 * projection matrices, then their combination and its inverse. projectPoint and unprojectPoint use
 * the combined matrices and the viewport to move between local scene space and screen pixels. The
 * toLocal and toWorld helpers add or subtract the offsetX and offsetY shifts. Pick rays from rayAt
 * feed pickFrame and pickOnHorizon, and selectHorizon combines both, storing the result in
 * lastPick and in the model's changeValue. The stored camera in cameraMatrix counts only while
 * viewDirty is false; otherwise getCamera rebuilds the default view on each call.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.serialisation.Memento;
import com.sun.opengl.util.GLUT;

import fj.F;
import fj.F2;
import fj.P;
import fj.P3;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.swing.Action;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ListenerHub;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Thunk;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.DerivedProperty;
import com.valrinix.util.Range2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.math.Vector3;
import com.valrinix.util.math.LineSegment2;
import com.valrinix.util.math.BoundedLine;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.UnboundedInterval;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.lib.math.Matrix;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.TraceListModel;
import com.valrinix.experimental.viewer.model.BusyTracker;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.KdTreeHorizon;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.SeismicLine;

/**
 * 3D scene viewer: camera state, transforms between screen, viewer and world
 * coordinates, and picking of frames and horizons.
 */
public class SceneViewer extends ListenerHub {
    /** Run-time switches the code reads; off unless set. */
    public static int debugCounter;
    public static int debugLevel;
    public static int facetFlagLow;

    /**
     * The session model this scene shows. It supplies the lines, volumes, horizons, ranges and
     * current survey that the derived values below are built from.
     */
    public final SeismicViewerModel model2;
    /** Callers name model2 also sceneModel. */
    public final SeismicViewerModel sceneModel;
    private final GLUT glut = new GLUT();
    private final GLU glu = new GLU();
    public int renderMode = 0;
    /** The largest side (in samples) of a volume brick's 3-D texture, and whether volumes draw with the safe shaders. */
    public final ObservableValue tileLimit = ObservableValue.ofValue(256), safeMode = ObservableValue.ofValue(Boolean.FALSE);
    /**
     * Clear colour of the view, black by default.
     */
    public final ObservableValue backgroundColor = new ObservableValue(null,
            Color.black);
    /**
     * Fog colour as RGBA floats in 0..1, mid grey by default.
     */
    public final ObservableValue fogColor = new ObservableValue(
            null,
            new float[] { 0.5f, 0.5f, 0.5f, 1.0f });
    /**
     * Light colour as RGBA floats, white by default.
     */
    public final ObservableValue lightColor = new ObservableValue(
            null,
            new float[] { 1.0f, 1.0f, 1.0f, 1.0f });
    /**
     * Viewport in pixels, 400 by 400 at the origin until setViewport changes it. projectPoint and
     * unprojectPoint read it on every call, and aspectRatio is derived from it.
     */
    public final ObservableValue<java.awt.Rectangle> viewport = new ObservableValue(
            strings[14],
            new Rectangle(400, 400));
    /**
     * Vertical field of view in degrees. perspective converts it to radians, and applyProjection
     * passes it to gluPerspective.
     */
    public final ObservableValue fieldOfView = ObservableValue
            .ofValue(45.0D);
    /**
     * Derived from viewport on each change. It is the aspect argument of both projectionMatrix and
     * applyProjection.
     */
    public final ValueWrapper aspectRatio = viewport.map(new AspectRatioFunction(this));
    /**
     * Assigned in the constructor from the primary and secondary ranges of the model. The zoom,
     * offsets and the translated and view transforms are derived from it.
     */
    public final ValueWrapper cameraPosition;
    public final ValueWrapper sceneBounds;
    /**
     * Source of verticalScale, which stretches z in the model-view matrix. getLightVector also
     * multiplies by this value directly.
     */
    public final ObservableValue<Float> lineWidth = new ObservableValue(null,
            Float.valueOf(3.0F));
    /**
     * Zoom factor derived from cameraPosition. applyView passes it to CameraState.transformed, and
     * getLightVector scales the light position by it.
     */
    public final ValueWrapper cameraZoom;
    /**
     * Local-space shift on x. toLocalX subtracts it and toWorldX adds it back, so the two are
     * inverses.
     */
    public final ValueWrapper offsetX;
    public final ValueWrapper offsetY;
    /**
     * Factor applied to z: in buildModelViewMatrix and applyModelView, and removed again in
     * getCameraPoint, toScreenX and the sphere drawing.
     */
    public final ValueWrapper verticalScale;
    public final ObservableValue angle = new ObservableValue(null,
            Integer.valueOf(345));
    /**
     * True until a camera is stored through setCamera. While true, getCamera ignores cameraMatrix
     * and returns defaultCamera, so the view re-fits whenever the scene ranges change.
     */
    private boolean viewDirty = true;
    /**
     * Holds the CameraState. setCamera, markDirty and alignTo write it, and transformMatrix and
     * modelViewSource depend on it.
     */
    public final ObservableValue cameraMatrix = new ObservableValue();
    public final Thunk modelViewSource = new SnapshotThunk(this, new ChangeSource[] {
            this.cameraMatrix
    });
    /**
     * The camera in view space, derived from cameraMatrix, identityTransform and verticalScale.
     * getViewMatrix, focusOn, pan and pickFrame read it.
     */
    public final ValueWrapper transformMatrix;
    /**
     * Far clipping distance, mapped from transformMatrix, so the depth range follows the camera.
     */
    public final ValueWrapper farPlane;
    /**
     * Near clipping distance, a constant 10 scene units.
     */
    public final ValueWrapper nearPlane;
    /**
     * Eye position derived from transformMatrix and verticalScale.
     */
    public final ValueWrapper eyePoint;
    /**
     * Built from transformMatrix and verticalScale. scaledScreenDistance multiplies points by it
     * to get eye-space distances.
     */
    public final ValueWrapper modelViewMatrix;
    /**
     * Perspective matrix from field of view, aspect, near and far. The explicit dependencies make
     * it recompute when either clipping value changes.
     */
    public final ValueWrapper projectionMatrix;
    /**
     * projectionMatrix combined with modelViewMatrix through addFunction. projectPoint maps local
     * points to clip space with it.
     */
    public final ValueWrapper combinedMatrix;
    /**
     * Derived from combinedMatrix through projectionFunction. unprojectPoint uses it to map
     * normalised device coordinates back to local space.
     */
    public final ValueWrapper inverseCombined;
    /**
     * Matrix4Transform wrapped around modelViewMatrix. It is used by applyModelTransform,
     * transformRay and transformInterval.
     */
    public final ValueWrapper modelTransform;
    /**
     * The Matrix4Transform derived from modelTransform. applyInverseTransform applies it.
     */
    private Thunk inverseTransform;
    public final ObservableValue busyFlag = new ObservableValue(strings[10],
            Boolean.valueOf(false));
    /**
     * Counts outstanding background requests against busyFlag. getLabel registers a request and
     * setLabel releases it, so each call of one should be matched by a call of the other.
     */
    public final BusyTracker requests = new BusyTracker(this.busyFlag);

    public final ObservableValue showAxes = new ObservableValue(null,
            Boolean.valueOf(true));
    public final ObservableValue showScale = new ObservableValue(null,
            Boolean.valueOf(true));
    public final ObservableValue showMarkers = new ObservableValue(null,
            Boolean.valueOf(true));
    public final ObservableValue greenColor = ObservableValue
            .ofValue(Color.GREEN);
    public final ObservableValue darkColor = ObservableValue
            .ofValue(new Color(0.2F, 0.2F, 0.2F));
    public final ObservableValue yellowColor = ObservableValue
            .ofValue(Color.YELLOW);
    public final ObservableValue blueColor = ObservableValue
            .ofValue(Color.BLUE);
    public final ObservableValue<Integer> pointSize = new ObservableValue(null,
            Integer.valueOf(8));
    public final ObservableValue<Integer> lineCount = new ObservableValue(null,
            Integer.valueOf(1));
    public final ObservableValue<Color> cursorStyle = new ObservableValue(null,
            new HsbPalette().colorAt(0));
    public final ObservableValue<Boolean> pickEnabled = new ObservableValue(null,
            Boolean.valueOf(false));
    public final ObservableValue selectable = new ObservableValue(null,
            Boolean.valueOf(true));
    public final ObservableValue tickCount = new ObservableValue(null,
            Integer.valueOf(10));
    public final ObservableValue labelsFlag = new ObservableValue(strings[2],
            Boolean.valueOf(false));
    public final ObservableValue gridFlag = new ObservableValue(strings[4],
            Boolean.valueOf(false));
    public final ObservableValue borderFlag = new ObservableValue(strings[6],
            Boolean.valueOf(false));
    /** Callers name borderFlag (whether the bounding box shows) also styleRef. */
    public final ObservableValue styleRef = borderFlag;
    public final ObservableValue hiddenFlag = new ObservableValue(null,
            Boolean.valueOf(false));
    public final ObservableValue wireframeFlag = new ObservableValue(null,
            Boolean.valueOf(false));
    /** wireframeFlag, as the polyline viewer reads it (true: its panels drawn as outlines). */
    public final ObservableValue outlineMode = wireframeFlag;
    public final ObservableValue visibleFlag = new ObservableValue(null,
            Boolean.valueOf(true));
    public final ObservableValue smoothFlag = new ObservableValue(strings[11],
            Boolean.valueOf(true));
    public final ObservableValue selectionIndex = ObservableValue
            .ofValue(0);
    public final ObservableValue highlightColor = new ObservableValue(null,
            Color.white);
    public final ObservableValue scaleSource = new ObservableValue(
            null, Integer.valueOf(5));
    /**
     * Attached to gridFlag in the constructor, so toggling that flag triggers
     * ModelValidationListener.
     */
    private ChangeListener changeListener = new ModelValidationListener(this);
    /**
     * Recomputed whenever scaleSource changes.
     */
    public final Thunk scaleThunk = new ScaleFactorThunk(this, new ChangeSource[] {
            this.scaleSource
    });

    /**
     * Also the default factor of screenDistance. With 5, a marker's radius is 5/750 of its eye
     * distance.
     */
    public final ObservableValue subdivisions = new ObservableValue(strings[7],
            Integer.valueOf(5));
    public final ObservableValue infoVisible = new ObservableValue(strings[9],
            Boolean.valueOf(false));
    /** Callers name infoVisible (whether the scene draws the sections' outlines: arbitrary line, 2-D lines) also pickedHolder. */
    public final ObservableValue pickedHolder = infoVisible;
    public final ObservableValue overlayFlag = new ObservableValue(strings[15],
            Boolean.valueOf(false));
    /** Whether the 3-D view draws the co-ordinate axes at the camera centre (overlayFlag). */
    public final ObservableValue axesVisible = overlayFlag;
    /** The session model as the 3-D view's context menu asks it (the active tool's items). */
    public final IntRangeProvider rangeProvider;
    /** What the 3-D view is drawn again on, as it names them: the samples picked under the cursor (sampleListThunk),
     * the camera's transform (transformMatrix) and the ranges that bound the scene (cameraPosition). */
    public final ValueWrapper sampleSource, cameraSource, boundsSource;

    public final ObservableValue pendingSource = new ObservableValue();
    /**
     * Position filter of the picks. groupA holds a Shape that tested x and y must fall inside, and
     * groupB holds a Range2 that z must fall inside; a null value in either lets everything pass.
     */
    public final SettingsForm settingsForm = new SettingsForm();
    /** settingsForm, as the home (fit) tool of the presenter reads its position filter. */
    public final SettingsForm settings = settingsForm;
    /*
     * The scene settings under the names the session's scene writer (ProjectSettingsLoader) and reader
     * (ViewerSettingsApplier) give them, in the order both take them: the slice count, the flags written under
     * their own names, the flags written under keys, the cursor colour and speed, the trace form, and
     * (contextMap, mapping) the volumes' view contexts.
     */
    public final ObservableValue sliceCount = subdivisions, markerSettings = subdivisions,
        showLabels = labelsFlag, cursorSettings = labelsFlag, showCursor = gridFlag, colorSettings = gridFlag,
        showWells = borderFlag, toolSettings = borderFlag, showHorizons = smoothFlag, statusSettings = smoothFlag,
        showLegend = hiddenFlag, gridSettings = hiddenFlag, showGrid = wireframeFlag, axisSettings = wireframeFlag, selection = wireframeFlag,
        showOutline = visibleFlag, fontSettings = visibleFlag, showTitle = infoVisible, labelSettings = infoVisible,
        showBorder = overlayFlag, scaleSettings = overlayFlag, cursorColor = highlightColor, layoutSetting = highlightColor,
        cursorSpeed = scaleSource, extentSetting = scaleSource;
    /** showOutline, as the frames' overlay (IntersectionOverlayRenderer) names it. */
    public final ObservableValue showOutlines = showOutline;
    public final SettingsForm displayModeFlag = settingsForm;
    /** wireframeFlag, as the surface renderer reads it (true: the mesh drawn as lines). */
    @SuppressWarnings("unchecked")
    public final ObservableValue<Boolean> fillMode = wireframeFlag;
    /** The presenter's switches: the boundary, section and track lines, the inline and crossline slices and the detail panel shown. */
    public final ObservableValue showBoundary = new ObservableValue(null, Boolean.TRUE), showSection = new ObservableValue(null, Boolean.TRUE),
        showTrack = new ObservableValue(null, Boolean.TRUE), showInlineSlice = new ObservableValue(null, Boolean.TRUE),
        showCrosslineSlice = new ObservableValue(null, Boolean.TRUE),
        detailPanelVisible = new ObservableValue(null, Boolean.TRUE);
    /** settingsForm, as the detail panel's filter overlay reads its filter. */
    public final SettingsForm showFilterOverlay = settingsForm;
    /** Makes the presenter's tool bar. */
    public final com.valrinix.util.swing.ToolBarFactory toolBars = new com.valrinix.util.swing.ToolBarFactory();
    /** combinedMatrix (the projection), whose changes make the surface renderer build its mesh again. */
    public final ValueWrapper viewChanges;
    /** viewChanges, as the polyline viewer (sceneObservable) and the horizon renderers (changeSource) redraw on it. */
    public final ValueWrapper sceneObservable, changeSource;
    /** viewerMap, as callers name it (entries: the presenter rebuilds it when a volume comes). */
    public final Thunk contextMap, mapping, entries;
    /**
     * The group selected in settingsForm. positionValue maps it to a SeismicPositionModel.
     */
    public final ValueWrapper groupValue;
    public final ValueWrapper positionValue;
    /**
     * Cached on cameraPosition. applyView and so defaultCamera transform the camera by it.
     */
    public final Thunk viewTransform;
    /**
     * Cached AxisSpec derived from cameraPosition. getBaseTransform, transformFor and the
     * alignment methods read it, and identityTransform is derived from it.
     */
    public final Thunk translatedTransform;
    /** translatedTransform (the base transform), as the overlays placed by it re-select their geometry. */
    public final Thunk sampleMap;
    /** Callers name translatedTransform (the scene's AxisSpec, from its centre) also axisSpec, dataset and modelMap. */
    public final Thunk axisSpec, dataset, modelMap;
    /**
     * The AxisSpec of translatedTransform after AxisSpec.unwrapper. setTransformedCamera and
     * transformMatrix use it.
     */
    public final Thunk identityTransform;
    public final BoundingBoxOverlay boundingOverlay;
    /**
     * Built in the constructor from the model's trace list and infoVisible. collectPickables adds
     * it when it is loaded.
     */
    public final HorizonSegmentModel segmentBuilder;
    /**
     * One ViewState2 per model line, rebuilt when the line list changes. collectPickables and
     * horizonSource read it.
     */
    public final ValueWrapper itemsSource;
    /**
     * Map from VolumeModel to ViewerContext, rebuilt when the volumes change. getViewerContext
     * looks contexts up in it.
     */
    public final Thunk viewerMap;
    /**
     * viewerMap mapped through MapValuesFunction. Together with itemsSource it drives
     * horizonSource.
     */
    public final ValueWrapper productTransform;
    /** As the frames' overlay (IntersectionOverlayRenderer) names them: the scene's horizon segments (segmentBuilder) and
     * bounding box (boundingOverlay), the lines' segment groups (itemsSource) and the volumes' contexts (productTransform). */
    public final AbstractModelController primaryLayerSource, secondaryLayerSource;
    public final ValueWrapper sliceList, frameList;
    /** The frames the overlay draws on: the pickable frames. */
    public final FrameSelection frameSelection = new FrameSelection(this);
    public final ObservableValue itemData;
    public final ObservableValue resultAdapter;
    public final ObservableValue showLabelsSource;
    /**
     * Derived from the model's current survey. extractedField, mappedResult, itemData and
     * resultAdapter all start from it.
     */
    public final ValueWrapper selectedProduct;
    public final ValueWrapper extractedField;
    public final ValueWrapper mappedResult;
    public final ValueWrapper boundingValue;
    public final ValueWrapper derivedField;
    public final ValueWrapper derivedResult;
    public final ValueWrapper unnamedValue;
    public final ValueWrapper projectedField;
    public final ValueWrapper projectedResult;
    public final ValueWrapper derivedValue;
    /**
     * Recomputed when itemsSource or productTransform changes, and it feeds pickableMap.
     */
    private final Thunk horizonSource;
    /**
     * Map of AbstractFrame to ViewState2 that pickFrame iterates over. It is refreshed from
     * horizonSource.
     */
    private final Thunk pickableMap;
    public final Thunk pickableMapSource;
    /**
     * Named ranges, combined by rangeThunk into one value, which selectionThunk pairs with the
     * pickable map.
     */
    public final ObservableValue xRange = ObservableValue.named(strings[8]);
    public final ObservableValue yRange = ObservableValue.named(strings[3]);
    public final ObservableValue zRange = ObservableValue.named(strings[13]);
    public final Thunk rangeThunk = Thunk.defaultOptions().zip3(
            this.xRange,
            this.yRange,
            this.zRange,
            new PairedResultFactory(this));
    /**
     * Cached on pickableMapSource and rangeThunk.
     */
    public final Thunk selectionThunk;
    /**
     * Computed on a background thread from selectionThunk and eyePoint, so a slow sample lookup
     * does not block the caller.
     */
    public final Thunk sampleListThunk;
    /**
     * The last MouseGesture over the view. selectHorizon reads it and returns at once while it is
     * null.
     */
    public final ObservableValue pickEventHolder = new ObservableValue();
    /** The polyline viewer's mouse inputs: the last mouse gesture (pickEventHolder) and the pick asked for (pickRequest, below). */
    public final ObservableValue pickValue = pickEventHolder;
    public final ObservableValue keyboardOff = ObservableValue
            .ofValue(false);
    /**
     * Combines keyboardOff, the model's busy flag and the active tool binding through
     * Thunk.combineAny.
     */
    public final ValueWrapper lockCondition;
    /**
     * Alpha in 0..255, 128 (about half) by default.
     */
    public final ObservableValue alphaLevel = new ObservableValue(strings[5],
            Integer.valueOf(128));
    public final ObservableValue pickedState = new ObservableValue();
    /**
     * Chains the status text binding with pickEventHolder. The constructor attaches
     * executorListener to it, so each new gesture reaches ExecutorChangeListener.
     */
    private ValueWrapper zoomThunk;
    public final ObservableValue pickRequest = new ObservableValue(), traceValue = pickRequest;
    /**
     * The VolumeProduct list that pickFrame checks for a sample at a hit. It is recomputed when
     * the samples lock or the current survey changes.
     */
    final ValueWrapper gatherList;
    private ChangeListener executorListener = new ExecutorChangeListener(this);
    /**
     * Result of the last selectHorizon. A null entry or one marked selected makes
     * getSelectedHorizon and pickedPoint return null.
     */
    private HorizonEntry lastPick;
    public final ObservableValue highlightFlag = new ObservableValue(strings[12],
            Boolean.valueOf(true));
    /**
     * Joins the projection and model-view matrices into combinedMatrix.
     */
    private static final F2 addFunction = new AddFunction();
    /**
     * Maps combinedMatrix to inverseCombined.
     */
    private static final F projectionFunction = new ProjectionFunction();
    /**
     * Horizon to WeakReference of its HorizonSampler. Both key and value are weak, so neither a
     * dropped horizon nor an unused sampler is kept alive. All access is synchronized on this map.
     */
    private final Map pickCache = new WeakHashMap();
    public static int counter;

    public SceneViewer(SeismicViewerModel viewerModel) {
        // The ListenerHub base gets a ViewerApp built on the model's context.
        super(new ViewerApp(viewerModel.getContext()));
        int i = counter;
        this.model2 = viewerModel;
        // sceneState must exist before anything reads the position models through it.
        this.sceneState = new SceneState(viewerModel.getPositionModels().asSource());
        this.sceneModel = viewerModel;
        this.rangeProvider = viewerModel;
        // The display mode of the model serves as the scene bounds; getSampler hands it to each
        // HorizonSampler.
        this.sceneBounds = viewerModel.displayMode;
        this.groupValue = this.settingsForm.group;
        this.positionValue = this.groupValue.map(SeismicPositionModel.createMapper());
        // Read once so the mapped position value is computed here and not on first use.
        this.positionValue.getValue();
        // The two range values are both the sources cameraPosition listens to and its arguments,
        // so a change of either range recomputes the camera bounds and everything derived from
        // them.
        ObservableValue localObservableValue1 = viewerModel.getRangeOf(ModelHolder.primary);
        ObservableValue localObservableValue2 = viewerModel.getRangeOf(ModelHolder.secondary);
        this.cameraPosition = new RangePairSource(this, new ChangeSource[] {
                localObservableValue1, localObservableValue2
        }, localObservableValue1, localObservableValue2);
        // Zoom and offsets depend only on cameraPosition, so they follow the scene ranges, not the
        // camera.
        this.cameraZoom = new CameraZoomValue(this, new ChangeSource[] { this.cameraPosition });
        this.offsetX = new DoubleValueProperty(this, new ChangeSource[] { this.cameraPosition });
        this.offsetY = new OffsetYValue(this, new ChangeSource[] { this.cameraPosition });

        this.viewTransform = Thunk.cachedOptions()
                .map(this.cameraPosition,
                        new ViewTransformFunction(this));
        this.translatedTransform = Thunk.cachedOptions().map(this.cameraPosition, new TranslatedTransformFunction(this));
        this.sampleMap = this.translatedTransform;
        this.axisSpec = this.dataset = this.modelMap = this.translatedTransform;
        // Derived from translatedTransform, so the two always come from the same bounds.
        this.identityTransform = this.translatedTransform.map(AxisSpec.unwrapper());
        this.segmentBuilder = new HorizonSegmentModel(this,
                (TraceListModel) viewerModel.labelSourceHolder.getValue(), this.infoVisible);

        this.itemsSource = Thunk.cachedOptions()
                .mapList(viewerModel.getLines(),
                        new DndToViewMapper(this, viewerModel));
        // mapEntries keys the contexts by volume, which is what getViewerContext relies on.
        this.viewerMap = Thunk.cachedOptions()
                .mapEntries(viewerModel.getVolumes(), new ViewerFactory(this));
        this.contextMap = this.mapping = this.entries = this.viewerMap;
        this.productTransform = Thunk.cachedOptions()
                .map(this.viewerMap, new MapValuesFunction(this));
        this.selectedProduct = Thunk.defaultOptions()
                .map(viewerModel.currentSurvey,
                        new ProductMapper(this));
        this.extractedField = Thunk.defaultOptions()
                .map(this.selectedProduct,
                        new FieldExtractor(this));
        this.mappedResult = Thunk.defaultOptions()
                .map(this.selectedProduct,
                        new ResultMapper(this));
        this.showLabelsSource = ((ViewerSettings) viewerModel.settings.getValue())
                .showLabels;
        this.boundingOverlay = new BoundingBoxOverlay(this);
        this.primaryLayerSource = this.segmentBuilder;
        this.secondaryLayerSource = this.boundingOverlay;
        this.sliceList = this.itemsSource;
        this.frameList = this.productTransform;
        this.boundingValue = ConstantProperty
                .of(this.boundingOverlay);
        this.itemData = new ItemDataAdapter(this,
                this.selectedProduct);
        this.resultAdapter = new ResultAdapter(this,
                this.selectedProduct);
        this.derivedField = modelThunk(this.extractedField);
        this.derivedResult = modelThunk(this.mappedResult);
        this.unnamedValue = ConstantProperty.unnamed(viewerModel
                .getSliceSettings());
        this.projectedField = projectedProperty(this.derivedField);
        this.projectedResult = projectedProperty(this.derivedResult);
        this.derivedValue = projectedProperty(this.unnamedValue);
        // horizonSource, then pickableMap, then pickableMapSource: a change of lines or volume
        // contexts reaches the pickable map in that order.
        this.horizonSource = new ComboItemsSource(this, new ChangeSource[] {
                this.itemsSource, this.productTransform
        });
        this.pickableMap = new ItemMapRefresher(this, new ChangeSource[] {
                this.horizonSource
        });
        this.pickableMapSource = new PickableMapValue(this, new ChangeSource[] { this.pickableMap });
        this.gatherList = new CollectProductsTask(this, new ChangeSource[] {
                viewerModel.samplesLock, viewerModel.currentSurvey
        }, viewerModel);
        // verticalScale must exist before transformMatrix, eyePoint and modelViewMatrix, which
        // take it as input.
        this.verticalScale = new NegatedThunk(this, new ChangeSource[] { this.lineWidth });
        this.lockCondition = Thunk
                .combineAny(new ValueWrapper[] {
                        this.keyboardOff,
                        viewerModel.interaction.busy,
                        Thunk.writeEnumBinding(viewerModel.activeTool)
                });
        // The camera chain: transformMatrix comes first, the far plane and eye follow from it, and
        // projection and model-view combine into combinedMatrix and its inverse. The pick and draw
        // methods read values from this chain.
        this.transformMatrix = new CameraTransformValue(this, new ChangeSource[] {
                this.cameraMatrix, this.identityTransform, this.verticalScale
        });
        this.nearPlane = ConstantProperty.of(Double.valueOf(10.0D));
        this.farPlane = Thunk.defaultOptions().map(this.transformMatrix, new DoubleScaleFunction(this));
        this.eyePoint = Thunk.zip2(
                this.transformMatrix, this.verticalScale, new ScaledPointFunction(this));
        this.projectionMatrix = Thunk.cachedOptions().zipWith4(
                this.fieldOfView,
                this.aspectRatio,
                this.nearPlane,
                this.farPlane,
                new DoubleQuadFunction(this))
                .addDependencies(new ChangeSource[] { this.nearPlane, this.farPlane });
        this.modelViewMatrix = Thunk.cachedOptions()
                .zipWith(this.transformMatrix, this.verticalScale, new ScalarMappingFunction(this));
        this.combinedMatrix = Thunk.cachedOptions()
                .zipWith(this.projectionMatrix, this.modelViewMatrix, addFunction);
        this.inverseCombined = this.combinedMatrix.map(projectionFunction);
        this.viewChanges = this.combinedMatrix;
        this.sceneObservable = this.changeSource = this.viewChanges;
        this.modelTransform = Thunk.cachedOptions()
                .map(this.modelViewMatrix, new MatrixWrapperMapper(this));
        this.inverseTransform = Thunk.cachedOptions()
                .map(this.modelTransform, Matrix4Transform.asFunction());
        // The listener attached below runs on each new mouse gesture.
        this.zoomThunk = Thunk.andThen(Thunk.writeStringBinding(viewerModel.statusText),
                this.pickEventHolder);
        this.zoomThunk.addChangeListener(this.executorListener);
        this.selectionThunk = Thunk.cachedOptions().zipWith(this.pickableMapSource, this.rangeThunk, new CollectionSelectionMapper(this));
        this.sampleListThunk = Thunk.threadedOptions().zipWith(this.selectionThunk, this.eyePoint, new SampleListFunction(this));
        this.sampleSource = this.sampleListThunk;
        this.cameraSource = this.transformMatrix;
        this.boundsSource = this.cameraPosition;
        // Only gridFlag has changeListener attached in this constructor.
        this.gridFlag.addChangeListener(this.changeListener);
        if (i != 0)
            Memento.counter++;
    }

    /**
     * Picks under the current mouse gesture. It ray-casts the pickable frames (keeping only hits
     * with a product sample), then for each horizon tests the frame hit by screen distance and the
     * ray by intersection. A horizon intersection nearer to the camera than the current best
     * replaces it.
     */
    public void selectHorizon() {
        int i = counter;
        MouseGesture localMouseGesture = (MouseGesture) this.pickEventHolder
                .getValue();
        if (localMouseGesture == null)
            return;

        Point3D localPoint3D1 = getCameraPoint();
        // A local-space segment from the near plane to the far plane under the mouse.
        LineSegment2 localLineSegment2 = rayFor(localMouseGesture);
        P3 localP3 = pickFrame(localLineSegment2, true);

        Point3D localPoint3D2 = localP3 == null ? null : (Point3D) localP3
                ._3();
        // Double.MAX_VALUE means there was no frame hit, so any horizon intersection counts as
        // nearer.
        double d1 = localP3 == null ? 1.7976931348623157E+308D : localPoint3D1
                .distance(localPoint3D2);
        boolean bool = localP3 != null;
        // Largest distance, in pixels, between the mouse and a horizon drawn on the hit frame that
        // still selects that horizon.
        double d2 = 5.0D;
        Horizon localHorizon1 = null;

        for (Horizon localHorizon2 : (Iterable<Horizon>) this.model2.getHorizons()) {
            if ((localHorizon2 instanceof KdTreeHorizon) && (i == 0))
                continue;
            // Only while the best point is still the frame hit: a horizon whose surface passes
            // within 5 pixels of the mouse at that frame point is chosen, the nearest on screen
            // winning.
            if (bool)
                if (((AbstractFrame) localP3._2()).isVisible()) {
                    double d3 = screenDistanceToHorizon(
                            localMouseGesture.getPoint(),
                            localHorizon2,
                            localPoint3D2);
                    if (d3 < d2) {
                        d2 = d3;
                        localHorizon1 = localHorizon2;
                    }
                }
            // The limit d1 is the best camera distance so far. For example, with a frame hit 300
            // away, a horizon intersection 250 away replaces the point and clears the frame flag,
            // and later horizons must be nearer than 250.
            Point3D localPoint3D3 = pickOnHorizon(localHorizon2, localLineSegment2, d1);
            if (localPoint3D3 != null) {
                d1 = localPoint3D1.distance(localPoint3D3);
                localPoint3D2 = localPoint3D3;
                bool = false;
                localHorizon1 = localHorizon2;
            }
            if (i != 0)
                break;
        }
        // Nothing was hit: the previous pick is marked selected, so getSelectedHorizon and
        // pickedPoint return null, and changeValue keeps its old value.
        if (localPoint3D2 == null) {
            if (this.lastPick != null)
                this.lastPick.selected = true;
            return;
        }

        KeyedSurveyMap localKeyedSurveyMap = toKeyedSurveyMap(localPoint3D2);
        // Stores the pick for getSelectedHorizon and pickedPoint, then publishes its survey
        // location to the model.
        this.lastPick = new HorizonEntry(bool, localP3, localHorizon1);
        this.model2.changeValue.setValue(localKeyedSurveyMap);
    }

    /**
     * Nearest point, to the camera, where the ray meets a visible AbstractHorizonModel and which
     * passes the position filter of settingsForm. It returns null when that point is not strictly
     * nearer than paramDouble, or when no such point exists.
     */
    public Point3D pickOnHorizon(Horizon paramHorizon,
            LineSegment2 paramLineSegment2, double paramDouble) {
        int i = counter;

        if (!((Boolean) paramHorizon.visibleValue.getValue()).booleanValue()) {
            return null;
        }
        if (!(paramHorizon instanceof AbstractHorizonModel)) {
            return null;
        }
        AbstractHorizonModel horizon = (AbstractHorizonModel) paramHorizon;
        // The ray is first mapped into the horizon's own space, because findIntersections works
        // there.
        List localLinkedList = horizon
                .findIntersections(toHorizonSpace(paramLineSegment2, horizon));

        if (localLinkedList.isEmpty()) {
            return null;
        }
        Shape localShape = (Shape) this.settingsForm.groupA.getValue();
        Range2 range = (Range2) this.settingsForm.groupB
                .getValue();
        Point3D cameraPoint = getCameraPoint();
        double d = paramDouble;
        Point3D localPoint3D = null;

        for (Point3D point : (List<Point3D>) localLinkedList) {
            // Each intersection is mapped back through the horizon's coordinate system before it
            // is filtered and measured.
            point = horizon.getCoordinateSystem()
                    .transformPoint(point);
            // The filter shape tests x and y, and the range tests z. A null filter admits every
            // point.
            if (((localShape == null) || (localShape.contains(
                    point.getX(), point.getY())))
                    && ((range == null) || (range.contains(point.getZ())))) {
                double distance = cameraPoint.distance(point);

                if (distance < d) {
                    d = distance;
                    localPoint3D = point;
                }
            }
            if (i != 0)
                break;
        }
        return localPoint3D;
    }

    /**
     * Pixel distance from the mouse to the horizon at the frame point's map position. The surface
     * is chosen by the model's display mode and the horizon's selected product sample. If the
     * horizon has a processor, the nearer of the raw and processed surfaces is used.
     */
    private double screenDistanceToHorizon(Point2D paramPoint2D,
            Horizon paramHorizon,
            Point3D paramPoint3D) {
        float f = ((Float) paramHorizon.selectedProductSample.getValue()).floatValue();
        double d2 = screenDistanceToSurface(
                paramPoint2D,
                paramHorizon.getSurface(
                        this.model2.getDisplayMode(), f),
                paramPoint3D);
        if (!paramHorizon.hasProcessor()) {
            return d2;
        }
        return Math
                .min(d2,
                        screenDistanceToSurface(
                                paramPoint2D,
                                paramHorizon.getProcessedSurface(
                                        this.model2.getDisplayMode(),
                                        f),
                                paramPoint3D));
    }

    /**
     * Reads the surface depth at the point's x and y and projects that surface point to the
     * screen. Double.MAX_VALUE, meaning no match, is returned for a null surface, a NaN depth, or
     * a position or depth outside the filter of settingsForm.
     */
    private double screenDistanceToSurface(Point2D paramPoint2D,
            Surface paramSurface,
            Point3D paramPoint3D) {
        if (paramSurface == null) {
            return 1.7976931348623157E+308D;
        }
        double d1 = paramSurface.valueAt(
                paramPoint3D.getX(), paramPoint3D.getY());

        if (Double.isNaN(d1)) {
            return 1.7976931348623157E+308D;
        }
        Shape localShape = (Shape) this.settingsForm.groupA.getValue();
        if ((localShape != null)
                && (!localShape.contains(paramPoint3D.getX(),
                        paramPoint3D.getY()))) {
            return 1.7976931348623157E+308D;
        }
        Range2 range = (Range2) this.settingsForm.groupB
                .getValue();

        if ((range != null) && (!range.contains(d1))) {
            return 1.7976931348623157E+308D;
        }
        // x and y are shifted into local space before projection; the depth is passed on
        // unchanged.
        Point3D localPoint3D = project(toLocalPoint(paramPoint3D.getX(),
                paramPoint3D.getY(), d1));

        return paramPoint2D.distance(
                localPoint3D.getX(), localPoint3D.getY());
    }

    /** Callers name purgeStaleListeners (the horizon under the last pick, none once it was let go) also getSelectedHorizon. */
    public Horizon getSelectedHorizon() {
        return purgeStaleListeners();
    }

    /**
     * The horizon of the last pick, or null when there is none or it was released (selected set).
     */
    public Horizon purgeStaleListeners() {
        if ((this.lastPick != null) && (!this.lastPick.selected))
            return this.lastPick.horizon;
        return null;
    }

    /**
     * The frame pick triple of the last pick: its view state, frame and world point. Returns null
     * unless that pick is enabled and not released.
     */
    public P3 pickedPoint() {
        if ((this.lastPick != null) && (this.lastPick.enabled)
                && (!this.lastPick.selected))
            return this.lastPick.points;
        return null;
    }

    /**
     * Builds a survey location from a world point: x and y as the plane position, and z read in
     * the model's current display mode, with the model's gather summaries attached.
     */
    protected KeyedSurveyMap toKeyedSurveyMap(Point3D paramPoint3D) {
        PlanePoint localPlanePoint = PlanePoint.of(
                paramPoint3D.getX(), paramPoint3D.getY());
        ValueSource localValueSource = ValueSource
                .create(this.model2.getDisplayMode(),
                        paramPoint3D.getZ());

        return new KeyedSurveyMap(localPlanePoint,
                localValueSource, this.model2.getGatherSummaries());
    }

    /** Callers name getModel2 also getVolume and getDataModel. */
    public SeismicViewerModel getDataModel() {
        return getModel2();
    }

    public SeismicViewerModel getVolume() {
        return getModel2();
    }

    /** The session's volume products (getModel2's), as the volume layers take them. */
    public com.valrinix.experimental.viewer.model.VolumeModels getVolumeModels() {
        return getModel2().volumeModels;
    }

    /** getModel2, as the horizon layer's mouse adapter names it. */
    public SeismicViewerModel getState() {
        return getModel2();
    }

    public SeismicViewerModel getModel2() {
        return this.model2;
    }

    /**
     * The eye point with the vertical exaggeration removed from z, so that distances compare with
     * un-scaled scene points. For example, an eye z of 200 with a vertical scale of 2 gives 100.
     */
    public Point3D getCameraPoint() {
        Point3D position = getCamera().getEyePoint();
        return new Point3D(position.getX(), position.getY(), position
                .getZ()
                / ((Float) this.verticalScale.getValue())
                        .floatValue());
    }

    /** The azimuth (radians, clockwise from north) the camera looks along, as the compass shows it. */
    static Double snapshotOf(SceneViewer viewer, CameraState camera) {
        return Double.valueOf(Math.atan2(camera.forward.getX(), camera.forward.getY()));
    }

    /**
     * The stored camera, or a freshly built default when the view is dirty or no camera is stored.
     * The default is not stored, so it follows the current bounds and zoom.
     */
    public CameraState getCamera() {
        if ((!this.viewDirty) && (this.cameraMatrix.getValue() != null)) {
            return (CameraState) this.cameraMatrix.getValue();
        }
        return defaultCamera();
    }

    /**
     * Storing a camera pins the view: getCamera returns it until markDirty is called.
     */
    private void setCamera(CameraState paramCameraState) {
        this.viewDirty = false;
        this.cameraMatrix.setValue(paramCameraState);
    }

    public CameraState getViewMatrix() {
        return (CameraState) this.transformMatrix.getValue();
    }

    /**
     * focusOn and pan start from getViewMatrix, a view-space camera, so it goes through
     * identityTransform with factor 1 before it is stored.
     */
    private void setTransformedCamera(CameraState paramCameraState) {
        setCamera(applyIdentity(paramCameraState));
    }

    private CameraState applyTranslated(CameraState paramCameraState) {
        return paramCameraState
                .transformed((AxisSpec) this.translatedTransform
                        .getValue(), 1.0D);
    }

    private CameraState applyIdentity(CameraState paramCameraState) {
        return paramCameraState
                .transformed((AxisSpec) this.identityTransform
                        .getValue(), 1.0D);
    }

    /**
     * Transforms by the view transform of the current bounds, scaled by the current zoom.
     * defaultCamera and setCameraFrom go through here.
     */
    private CameraState applyView(CameraState paramCameraState) {
        return paramCameraState.transformed(
                (AxisSpec) this.viewTransform.getValue(),
                ((Double) this.cameraZoom.getValue())
                        .doubleValue());
    }

    /**
     * Homogeneous light position with w = 1. For example, a zoom of 2 and a lineWidth of 3 give
     * (-2, -2, -600, 1).
     */
    public float[] getLightVector() {
        float f = ((Double) this.cameraZoom.getValue())
                .floatValue();
        return new float[] {
                -f,
                -f,
                -f * 100.0F * ((Float) this.lineWidth.getValue()).floatValue(),
                1.0F
        };
    }

    /**
     * The first three values are the eye and the last three the point looked at, as
     * setCameraWithTarget passes them.
     */
    public void setCameraPosition(double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            double paramDouble4,
            double paramDouble5,
            double paramDouble6) {
        setCamera(new CameraState(paramDouble1, paramDouble2,
                paramDouble3, paramDouble4, paramDouble5,
                paramDouble6));
    }

    /**
     * A camera from a target, heading, pitch, distance and a last factor, mapped like the default
     * through applyView. A result within one unit of the default, at both eye and centre, marks
     * the view dirty instead, so the view keeps following the default.
     */
    public void setCameraFrom(double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            double paramDouble4,
            double paramDouble5,
            double paramDouble6,
            double paramDouble7) {
        CameraState localCameraState = applyView(CameraState.create(paramDouble1,
                paramDouble2, paramDouble3, paramDouble4,
                paramDouble5, paramDouble6, paramDouble7));

        if (isNearDefault(localCameraState)) {
            markDirty();
            if (counter == 0)
                return;
        }
        setCamera(localCameraState);
    }

    /**
     * Both the eye and the centre must be less than one unit from those of defaultCamera.
     */
    private boolean isNearDefault(CameraState paramCameraState) {
        CameraState localCameraState = defaultCamera();
        double d1 = paramCameraState.getEyePoint().distance(localCameraState.getEyePoint());
        double d2 = paramCameraState.getCenterPoint().distance(localCameraState.getCenterPoint());

        return (d1 < 1.0D) && (d2 < 1.0D);
    }

    public boolean isViewDirty() {
        return this.viewDirty;
    }

    /** No camera of its own set: the session keeps none (the default view is rebuilt). */
    public boolean isDefaultGeometry() {
        return this.viewDirty || this.cameraMatrix.getValue() == null;
    }

    /**
     * Snapshot of the current camera, the default one when dirty, for saving.
     */
    public GeometrySettings getGeometry() {
        return new GeometrySettings(getCamera());
    }

    /** The camera at the eye looking at the target (the heading follows from both). */
    public void setCameraWithTarget(float eyeX, float eyeY, float eyeZ, float x, float y, float z, double heading) {
        setCameraPosition(eyeX, eyeY, eyeZ, x, y, z);
    }

    /** The camera looking at (x, y, z) from the heading and pitch (radians), at the distance. */
    public void setCameraOrientation(float x, float y, float z, double heading, double pitch, double distance) {
        setCameraFrom(x, y, z, heading, pitch, distance, 1.0D);
    }

    /**
     * Maps the value through the extractor of createListener, which subclasses can replace by
     * overriding it.
     */
    private Thunk modelThunk(ValueWrapper paramValueWrapper) {
        return Thunk.defaultOptions().map(
                paramValueWrapper, createListener());
    }

    protected F createListener() {
        return new ModelExtractor(this);
    }

    private DerivedProperty projectedProperty(ValueWrapper paramValueWrapper) {
        return new ProjectedModelAdapter(this, paramValueWrapper);
    }

    /**
     * A georeferenced item's projection composed with the base transform. A null reference gives
     * the base transform alone.
     */
    public AxisSpec transformFor(GeoReference paramGeoReference) {
        if (paramGeoReference == null)
            return getBaseTransform();
        return paramGeoReference.getProjection().compose(
                getBaseTransform());
    }

    /** getBaseTransform, as the rectangle tools and segment groups name it. */
    public AxisSpec getTransform() {
        return getBaseTransform();
    }

    public AxisSpec getBaseTransform() {
        return (AxisSpec) this.translatedTransform.getValue();
    }

    /**
     * World to local on x. For example, with offsetX 1000, x 1250 becomes 250. z is not changed
     * here; the vertical scale is applied by the model-view matrix instead.
     */
    public float toLocalX(double paramDouble) {
        return (float) (paramDouble - ((Double) this.offsetX
                .getValue()).doubleValue());
    }

    public float toLocalY(double paramDouble) {
        return (float) (paramDouble - ((Double) this.offsetY
                .getValue()).doubleValue());
    }

    /**
     * Multiplies by the vertical scale, as the model-view matrix does to z.
     */
    public float scaleZ(float paramFloat) {
        return paramFloat
                * ((Float) this.verticalScale.getValue())
                        .floatValue();
    }

    public Point3D toLocal(Point3D paramPoint3D) {
        return toLocalPoint(paramPoint3D.getX(),
                paramPoint3D.getY(), paramPoint3D.getZ());
    }

    /**
     * Subtracts both offsets. toWorldPoint adds them back, so a point survives a round trip up to
     * float and double rounding.
     */
    public Point3D toLocalPoint(double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        return new Point3D(paramDouble1
                - ((Double) this.offsetX.getValue())
                        .doubleValue(), paramDouble2
                - ((Double) this.offsetY.getValue())
                        .doubleValue(), paramDouble3);
    }

    /** A map point at a vertical position, in the scene's local space (toLocalPoint). */
    public Point3D pointAt(double x, double y, float z) {
        return toLocalPoint(x, y, z);
    }

    /**
     * Local to world on y, the inverse of toLocalY; the result is narrowed to float.
     */
    public float toWorldY(double paramDouble) {
        return (float) (paramDouble + ((Double) this.offsetY
                .getValue()).doubleValue());
    }

    public float toWorldX(double paramDouble) {
        return (float) (paramDouble + ((Double) this.offsetX
                .getValue()).doubleValue());
    }

    /**
     * Local to world: adds both offsets and leaves z as it is.
     */
    public Point3D toWorldPoint(double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        return new Point3D(paramDouble1
                + ((Double) this.offsetX.getValue())
                        .doubleValue(), paramDouble2
                + ((Double) this.offsetY.getValue())
                        .doubleValue(), paramDouble3);
    }

    /** Model (world) to view (local) coordinates: callers name toLocal also modelToView, toWorld also viewToModel. */
    public Point3D modelToView(Point3D point) { return toLocal(point); }

    public Point3D viewToModel(Point3D point) { return toWorld(point); }

    /** View to screen and back: callers name project also viewToScreen, unproject also screenToView. */
    public Point3D viewToScreen(Point3D point) { return project(point); }

    public Point3D screenToView(Point3D point) { return unproject(point); }

    public Point3D toWorld(Point3D paramPoint3D) {
        return toWorldPoint(paramPoint3D.getX(),
                paramPoint3D.getY(), paramPoint3D.getZ());
    }

    /**
     * Centres the camera on the bounds of the position model's shape. z is the mean of
     * getLocationY and getLocationX, scaled by the vertical scale. Does nothing when passed null.
     */
    public void focusOn(SeismicPositionModel paramSeismicPositionModel) {
        if (paramSeismicPositionModel == null) {
            return;
        }
        Rectangle2D localRectangle2D = paramSeismicPositionModel
                .getShape().getBounds2D();
        float f1 = (float) localRectangle2D.getCenterX();
        float f2 = (float) localRectangle2D.getCenterY();
        float f3 = (paramSeismicPositionModel.getLocationY() + paramSeismicPositionModel
                .getLocationX()) / 2.0F;

        // The centre is shifted into local space and z scaled, because centeredAt works on the
        // view-space camera from transformMatrix.
        f1 = toLocalX(f1);
        f2 = toLocalY(f2);
        f3 *= ((Float) this.verticalScale.getValue())
                .floatValue();

        setTransformedCamera(((CameraState) this.transformMatrix.getValue())
                .centeredAt(f1, f2, f3));
    }

    /** A new context of the volume in this scene (as ViewerFactory makes them). */
    public ViewerContext createContext(VolumeModel volume) {
        return new ViewerContext(this, volume);
    }

    /**
     * The context of the volume in viewerMap, or null if the volume has none.
     */
    public ViewerContext getViewerContext(VolumeModel paramVolumeModel) {
        return (ViewerContext) ((Map) this.viewerMap.getValue())
                .get(paramVolumeModel);
    }

    /**
     * Tool action with the zoom-all icon whose listener works on the given value.
     */
    public Action createZoomAllAction(ValueWrapper paramValueWrapper) {
        return ToolAction.createAction(IconType.ZOOM_ALL
                .getImageIcon(), strings[1], new ControllerActionListener(
                        this, paramValueWrapper));
    }

    public float getZoom() {
        return getViewMatrix().getZoom();
    }

    /**
     * A zoom in (factor below 1) is refused when it would bring the camera closer than 20 units.
     * For example, from distance 25, a factor of 0.5 would give 12.5 and is ignored. Factors of 1
     * or more are always applied, and storing the result ends the dirty state.
     */
    public void zoom(double paramDouble) {
        if ((paramDouble < 1.0D)
                && (getCamera().distance * paramDouble < 20.0D))
            return;
        setCamera(getCamera().zoomed(paramDouble));
    }

    /**
     * Rotates the current camera, the default one when dirty, and stores the result.
     */
    public void rotate(float paramFloat1, float paramFloat2) {
        setCamera(getCamera().rotated(paramFloat1, paramFloat2));
    }

    /**
     * Pans in view space, starting from getViewMatrix, and stores the result through
     * setTransformedCamera.
     */
    public void pan(float paramFloat1, float paramFloat2, float paramFloat3) {
        setTransformedCamera(getViewMatrix().panned(paramFloat1, paramFloat2,
                paramFloat3));
    }

    /** As the home (fit) tool names them: focus on the selected position, or go back to the default camera (markDirty). */
    public void applyPosition(SeismicPositionModel position) {
        focusOn(position);
    }

    public void refresh() {
        markDirty();
    }

    /**
     * Returns to the default view: the current default is written to cameraMatrix and the view
     * marked dirty, so getCamera rebuilds the default from then on.
     */
    public void markDirty() {
        this.cameraMatrix.setValue(defaultCamera());
        this.viewDirty = true;
    }

    /**
     * Turns the heading along the survey's x axis, using two points 1000 apart, passed through the
     * projection of the current survey.
     */
    public void flipX() {
        alignToSurvey(new Point2D.Float(0.0F, 0.0F),
                new Point2D.Float(1000.0F, 0.0F));
    }

    public void flipY() {
        alignToSurvey(new Point2D.Float(0.0F, 0.0F),
                new Point2D.Float(0.0F, 1000.0F));
    }

    /**
     * Turns the heading a quarter turn off the direction of the selected line, so the view faces
     * across the line. Does nothing without a selected line.
     */
    public void rotateCamera() {
        SeismicLine localObject = (SeismicLine) this.model2.selectedLine.getValue();
        if (localObject != null)
            alignTo(localObject.getFirstPoint(),
                    localObject.getLastPoint(),
                    (AxisSpec) this.translatedTransform.getValue(), 1.5707964F);
    }

    /**
     * Works only when a current survey exists; its GeoReference projection is composed with the
     * base transform before the points are aligned.
     */
    public void alignToSurvey(Point2D.Float paramFloat1,
            Point2D.Float paramFloat2) {
        VolumeModel localObject = (VolumeModel) this.model2.currentSurvey
                .getValue();

        if (localObject != null) {
            GeoReference localGeoReference = (GeoReference) localObject
                    .getSource();
            AxisSpec localAxisSpec = localGeoReference.getProjection()
                    .compose(
                            (AxisSpec) this.translatedTransform
                                    .getValue());
            alignTo(paramFloat1, paramFloat2, localAxisSpec, 0.0F);
        }
    }

    /**
     * Sets the heading to the direction from the second transformed point to the first, plus
     * paramFloat. For example, (0,0) and (1000,0) under the identity give atan2(0, -1000) = pi.
     * Only the camera stored in cameraMatrix is changed, and viewDirty is left as it was.
     */
    public void alignTo(Point2D paramPoint2D1,
            Point2D paramPoint2D2,
            AxisSpec paramAxisSpec,
            float paramFloat) {
        Point2D localPoint2D1 = paramAxisSpec
                .transform(paramPoint2D1.getX(),
                        paramPoint2D1.getY());
        Point2D localPoint2D2 = paramAxisSpec
                .transform(paramPoint2D2.getX(),
                        paramPoint2D2.getY());
        float f = (float) Math.atan2(localPoint2D1
                .getY() - localPoint2D2.getY(), localPoint2D1
                        .getX() - localPoint2D2.getX())
                + paramFloat;
        CameraState localCameraState = (CameraState) this.cameraMatrix.getValue();

        if (localCameraState != null) {
            // When isFlipped reports the new heading against the current one, the heading is
            // turned by a half turn.
            if (MathUtil.isFlipped(f, localCameraState.heading))
                f = (float) (f + 3.141592653589793D);
            this.cameraMatrix.setValue(localCameraState.withHeading(f));
        }
    }

    /**
     * The stock camera fitted to the current bounds and zoom. It is rebuilt on every call.
     */
    private CameraState defaultCamera() {
        return applyView(CameraState.DEFAULT);
    }

    public void setViewport(int paramInt1, int paramInt2, int paramInt3,
            int paramInt4) {
        this.viewport.setValue(new Rectangle(paramInt1, paramInt2,
                paramInt3, paramInt4));
    }

    public Rectangle getViewport() {
        return (Rectangle) this.viewport.getValue();
    }

    /**
     * Selects the GL projection matrix, resets it and applies the same field of view, aspect and
     * clip planes that projectionMatrix uses, so GL drawing and picking agree.
     */
    public void applyProjection(GL paramGL) {
        paramGL.glMatrixMode(5889);
        paramGL.glLoadIdentity();
        this.glu.gluPerspective(
                ((Double) this.fieldOfView.getValue())
                        .doubleValue(),
                ((Double) this.aspectRatio.getValue())
                        .doubleValue(),
                ((Double) this.nearPlane.getValue())
                        .doubleValue(),
                ((Double) this.farPlane.getValue())
                        .doubleValue());
    }

    /**
     * Look-at from the view camera, then z stretched by the vertical scale, the same steps as
     * buildModelViewMatrix.
     */
    public void applyModelView(GL paramGL) {
        applyLookAt(paramGL, getViewMatrix());
        paramGL.glScalef(1.0F, 1.0F, ((Float) this.verticalScale
                .getValue()).floatValue());
    }

    /**
     * Selects the GL model-view matrix and replaces it with a look-at from the camera's eye,
     * centre and up vector.
     */
    public void applyLookAt(GL paramGL, CameraState paramCameraState) {
        paramGL.glMatrixMode(5888);
        paramGL.glLoadIdentity();
        this.glu.gluLookAt(paramCameraState.eyeX, paramCameraState.eyeY,
                paramCameraState.eyeZ, paramCameraState.centerX, paramCameraState.centerY,
                paramCameraState.centerZ, paramCameraState.up.getX(),
                paramCameraState.up.getY(),
                paramCameraState.up.getZ());
    }

    /**
     * Draws a sphere at the given position with the supplied GLUT and radius, lit with light 0.
     * The model-view state is pushed and popped in finally, so the caller's matrix and lighting
     * state come back even if drawing throws.
     */
    public void drawSphere(GL paramGL,
            GLUT paramGLUT,
            float paramFloat1,
            float paramFloat2,
            float paramFloat3,
            Color paramColor,
            Float paramFloat) {
        paramGL.glPushMatrix();
        try {
            paramGL.glEnable(16384);
            paramGL.glEnable(2896);

            if (paramColor != null)
                ViewerGLUtils.setGLColor(paramGL,
                        paramColor);
            paramGL.glTranslated(paramFloat1, paramFloat2,
                    paramFloat3);
            // Undoes the vertical exaggeration and flips z, so the sphere stays round inside a
            // z-stretched model-view matrix.
            paramGL.glScaled(1.0D, 1.0D, -1.0F / ((Float) this.verticalScale
                    .getValue()).floatValue());

            // wireframeFlag picks a wire sphere instead of a solid one; both use 12 slices and 12
            // stacks.
            if (((Boolean) this.wireframeFlag.getValue()).booleanValue()) {
                paramGLUT.glutWireSphere(paramFloat.floatValue(), 12,
                        12);
                if (counter == 0)
                    return;
            }

            paramGLUT.glutSolidSphere(paramFloat.floatValue(), 12,
                    12);
        } finally {
            paramGL.glDisable(16384);
            paramGL.glDisable(2896);
            paramGL.glPopMatrix();
        }
    }

    /** Callers name drawScaledMarker also drawSphere. */
    public void drawSphere(GL gl, float scale, double x, double y, double z, Color colour) {
        drawScaledMarker(gl, scale, x, y, z, colour);
    }

    /**
     * Radius is the screen-size factor at that point times paramFloat, so the marker keeps roughly
     * the same on-screen size at any distance.
     */
    public void drawScaledMarker(GL paramGL,
            float paramFloat1,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            Color paramColor) {
        float f = screenDistance(paramDouble1, paramDouble2,
                paramDouble3);

        drawSphereAt(paramGL, paramDouble1, paramDouble2,
                paramDouble3, f * paramFloat1, paramColor);
    }

    public void drawMarker(GL paramGL,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            Color paramColor) {
        float f = screenDistance(paramDouble1, paramDouble2,
                paramDouble3);

        drawSphereAt(paramGL, paramDouble1, paramDouble2,
                paramDouble3, f, paramColor);
    }

    /**
     * Like drawSphere, but with this viewer's own GLUT. The colour is set before the push, so it
     * stays set after the call.
     */
    public void drawSphereAt(GL paramGL,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            float paramFloat,
            Color paramColor) {
        if (paramColor != null) {
            ViewerGLUtils.setGLColor(paramGL, paramColor);
        }

        paramGL.glPushMatrix();
        try {
            paramGL.glEnable(16384);
            paramGL.glEnable(2896);

            paramGL.glTranslated(paramDouble1, paramDouble2,
                    paramDouble3);
            paramGL.glScaled(1.0D, 1.0D, -1.0F / ((Float) this.verticalScale
                    .getValue()).floatValue());

            if (((Boolean) this.wireframeFlag.getValue()).booleanValue()) {
                this.glut.glutWireSphere(paramFloat, 12, 12);
                if (counter == 0)
                    return;
            }

            this.glut.glutSolidSphere(paramFloat, 12, 12);
        } finally {
            paramGL.glDisable(16384);
            paramGL.glDisable(2896);
            paramGL.glPopMatrix();
        }
    }

    public float markerSize(Point3D paramPoint3D) {
        return screenDistance(paramPoint3D.getX(),
                paramPoint3D.getY(), paramPoint3D.getZ());
    }

    /**
     * Screen-size factor at a local point, with subdivisions as the scale.
     */
    public float screenDistance(double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        return scaledScreenDistance(paramDouble1, paramDouble2,
                paramDouble3, ((Integer) this.subdivisions.getValue())
                        .intValue());
    }

    /**
     * Eye-space distance of the point times paramFloat, divided by 750. For example, a point 1500
     * units from the eye with factor 5 gives 10.
     */
    public float scaledScreenDistance(double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            float paramFloat) {
        double[] arrayOfDouble = { paramDouble1,
                paramDouble2, paramDouble3, 1.0D
        };
        Matrix localMatrix = ((Matrix) this.modelViewMatrix
                .getValue())
                        .times(new Matrix(arrayOfDouble, 4, 1));

        return (float) (new Vector3(
                localMatrix.get(0, 0),
                localMatrix.get(1, 0),
                localMatrix.get(2, 0)).length3() * paramFloat / 750.0D);
    }

    /**
     * Takes the x and y as world values and converts them to local. The radius covers 4*(1+size)
     * pixels of screen width, so a size of 1 gives an 8-pixel marker. paramValueWrapper1 holds the
     * colour and paramValueWrapper2 the size.
     */
    public void drawWorldMarker(GL paramGL,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            ValueWrapper paramValueWrapper1,
            ValueWrapper paramValueWrapper2) {
        drawSphereAt(
                paramGL,
                (double) toLocalX(paramDouble1),
                (double) toLocalY(paramDouble2),
                paramDouble3,
                toScreenX(4.0F * (1.0F + ((Float) paramValueWrapper2
                        .getValue()).floatValue())),
                (Color) paramValueWrapper1.getValue());
    }

    /**
     * Frame pick under the gesture's screen position. bool asks for hits with a product sample
     * only.
     */
    public P3 pickAt(MouseGesture paramMouseGesture,
            boolean bool) {
        return pickAtScreen(paramMouseGesture.getX(),
                paramMouseGesture.getY(), bool);
    }

    public P3 pickAtScreen(double paramDouble1,
            double paramDouble2,
            boolean bool) {
        return pickFrame(rayAt(paramDouble1, paramDouble2), bool);
    }

    public LineSegment2 rayFor(
            MouseGesture paramMouseGesture) {
        return rayAt((double) paramMouseGesture.getX(),
                (double) paramMouseGesture.getY());
    }

    /**
     * Unprojects the screen point at depth 0 (near plane) and depth 1 (far plane), giving a
     * local-space segment through the scene.
     */
    public LineSegment2 rayAt(double paramDouble1,
            double paramDouble2) {
        Point3D localPoint3D1 = unprojectPoint(paramDouble1, paramDouble2, 0.0D);
        Point3D localPoint3D2 = unprojectPoint(paramDouble1, paramDouble2, 1.0D);

        return new LineSegment2(localPoint3D1, localPoint3D2);
    }

    /**
     * The same ray with offsetX and offsetY added, so its ends are in world coordinates.
     */
    public LineSegment2 worldRayAt(double paramDouble1,
            double paramDouble2) {
        Point3D localPoint3D1 = toViewerSpace(unprojectPoint(paramDouble1,
                paramDouble2, 0.0D));
        Point3D localPoint3D2 = toViewerSpace(unprojectPoint(paramDouble1,
                paramDouble2, 1.0D));

        return new LineSegment2(localPoint3D1, localPoint3D2);
    }

    /**
     * Multiplies the point as a homogeneous column (x, y, z, 1) and drops w with no divide, so it
     * fits affine matrices only.
     */
    public static Point3D transform(Matrix paramMatrix,
            Point3D paramPoint3D) {
        double[] arrayOfDouble = { paramPoint3D.getX(),
                paramPoint3D.getY(), paramPoint3D.getZ(), 1.0D
        };
        Matrix localMatrix = paramMatrix
                .times(new Matrix(arrayOfDouble, 4, 1));
        double d1 = localMatrix.get(0, 0);
        double d2 = localMatrix.get(1, 0);
        double d3 = localMatrix.get(2, 0);

        return new Point3D(d1, d2, d3);
    }

    public Point3D project(Point3D paramPoint3D) {
        return projectPoint(paramPoint3D.getX(),
                paramPoint3D.getY(), paramPoint3D.getZ());
    }

    /**
     * Clip coordinates are divided by w, mapped from -1..1 to 0..1, scaled to the viewport and
     * shifted by its origin. y is then flipped so it grows downward. For example, the centre of a
     * 400 by 400 viewport at the origin maps to (200, 200). The returned z is depth in 0..1.
     */
    public Point3D projectPoint(double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        Rectangle localRectangle = getViewport();
        Matrix localMatrix1 = (Matrix) this.combinedMatrix
                .getValue();
        double[] arrayOfDouble = { paramDouble1, paramDouble2,
                paramDouble3, 1.0D
        };
        Matrix localMatrix2 = localMatrix1
                .times(new Matrix(arrayOfDouble, 4, 1));

        double d1 = localMatrix2.get(0, 0);
        double d2 = localMatrix2.get(1, 0);
        double d3 = localMatrix2.get(2, 0);
        double d4 = 1.0D / localMatrix2.get(3, 0);

        d1 *= 0.5D * d4;
        d2 *= 0.5D * d4;
        d3 *= 0.5D * d4;

        d1 += 0.5D;
        d2 += 0.5D;
        d3 += 0.5D;

        d1 *= localRectangle.width;
        d2 *= localRectangle.height;

        d1 += localRectangle.x;
        d2 += localRectangle.y;

        d2 = localRectangle.height - d2;

        return new Point3D(d1, d2, d3);
    }

    /** The world point under a screen point (x, y, depth), or null for none. */
    public Point3D pointOnRange(Point3D screen) {
        return screen == null ? null : unproject(screen);
    }

    /** Callers name projectLine also rangeOf. */
    public UnboundedInterval rangeOf(BoundedLine line) {
        return projectLine(line);
    }

    /**
     * The projected endpoints of the line at parameters 0 and 1.
     */
    public UnboundedInterval projectLine(BoundedLine paramBoundedLine) {
        return new UnboundedInterval(
                project(paramBoundedLine.pointAt(0.0D)),
                project(paramBoundedLine.pointAt(1.0D)));
    }

    public Point3D unproject(Point3D paramPoint3D) {
        return unprojectPoint(paramPoint3D.getX(),
                paramPoint3D.getY(), paramPoint3D.getZ());
    }

    /**
     * The inverse of projectPoint for the same viewport and matrices: y is flipped back, the point
     * is mapped to -1..1 on all three axes, multiplied by inverseCombined and divided by w.
     */
    public Point3D unprojectPoint(double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        int i = counter;

        Rectangle localRectangle = getViewport();

        Matrix localMatrix1 = (Matrix) this.inverseCombined
                .getValue();
        double d1 = paramDouble1;

        paramDouble2 = localRectangle.height - paramDouble2;
        double d2 = paramDouble2;
        double d3 = paramDouble3;

        d1 -= localRectangle.x;
        d2 -= localRectangle.y;

        d1 /= localRectangle.width;
        d2 /= localRectangle.height;

        d1 *= 2.0D;
        d2 *= 2.0D;
        d3 *= 2.0D;

        d1 -= 1.0D;
        d2 -= 1.0D;
        d3 -= 1.0D;

        double[] arrayOfDouble = { d1, d2, d3, 1.0D };
        Matrix localMatrix2 = localMatrix1
                .times(new Matrix(arrayOfDouble, 4, 1));

        double d4 = 1.0D / localMatrix2.get(3, 0);

        d1 = localMatrix2.get(0, 0) * d4;
        d2 = localMatrix2.get(1, 0) * d4;
        d3 = localMatrix2.get(2, 0) * d4;

        Point3D localPoint3D = new Point3D(d1, d2, d3);

        if (Memento.counter != 0)
            counter = ++i;
        return localPoint3D;
    }

    /**
     * Rotation from the camera's side, up and negated forward vectors, then translation by minus
     * the eye, then z scaled by paramFloat. These are the steps applyModelView performs in GL.
     */
    private Matrix buildModelViewMatrix(CameraState paramCameraState,
            float paramFloat) {
        Vector3 forward = paramCameraState.forward;
        Vector3 side = paramCameraState.side;
        Vector3 up = paramCameraState.up;
        Matrix localMatrix1 = matrixOf(new double[] {
                side.getX(), up.getX(), -forward.getX(), 0.0D,
                side.getY(), up.getY(), -forward.getY(), 0.0D,
                side.getZ(), up.getZ(), -forward.getZ(), 0.0D,
                0.0D, 0.0D, 0.0D, 1.0D });
        Matrix localMatrix2 = translate(localMatrix1,
                -paramCameraState.eyeX, -paramCameraState.eyeY, -paramCameraState.eyeZ);
        Matrix localMatrix3 = scale(localMatrix2, 1.0D,
                1.0D, paramFloat);
        return localMatrix3;
    }

    /**
     * Builds a 4 by 4 matrix from 16 values and transposes it.
     */
    public static Matrix matrixOf(double[] paramArrayOfDouble) {
        Matrix localMatrix1 = new Matrix(paramArrayOfDouble, 4, 4);
        Matrix localMatrix2 = localMatrix1.transpose();
        return localMatrix2;
    }

    /**
     * Post-multiplies, so with column points the translation acts on a point before paramMatrix
     * does.
     */
    public static Matrix translate(Matrix paramMatrix,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        double[] arrayOfDouble = { 1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D, 0.0D,
                paramDouble1, paramDouble2, paramDouble3, 1.0D };
        Matrix localMatrix1 = matrixOf(arrayOfDouble);
        Matrix localMatrix2 = paramMatrix
                .times(localMatrix1);
        return localMatrix2;
    }

    /**
     * Post-multiplies the scale, like translate, so it acts first on column points.
     */
    public static Matrix scale(Matrix paramMatrix,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3) {
        double[] arrayOfDouble = { paramDouble1, 0.0D, 0.0D, 0.0D, 0.0D, paramDouble2, 0.0D, 0.0D, 0.0D, 0.0D,
                paramDouble3, 0.0D, 0.0D, 0.0D, 0.0D, 1.0D };
        Matrix localMatrix1 = matrixOf(arrayOfDouble);
        Matrix localMatrix2 = paramMatrix
                .times(localMatrix1);
        return localMatrix2;
    }

    /**
     * The gluPerspective matrix: the focal factor is the cotangent of half the field of view,
     * converted from degrees. For example, 90 degrees gives a factor of 1, then divided by the
     * aspect ratio for x. Near and far set the depth terms.
     */
    private Matrix perspective(double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            double paramDouble4) {
        double d1 = paramDouble1 / 2.0D * 3.141592653589793D / 180.0D;
        double d2 = Math.cos(d1) / Math.sin(d1);
        double d3 = paramDouble4 - paramDouble3;
        double d4 = -(paramDouble4 + paramDouble3) / d3;
        double d5 = -2.0D * paramDouble3 * paramDouble4 / d3;
        double[] arrayOfDouble = { d2 / paramDouble2, 0.0D, 0.0D, 0.0D, 0.0D, d2, 0.0D, 0.0D, 0.0D, 0.0D,
                d4, -1.0D, 0.0D, 0.0D, d5, 0.0D };
        Matrix localMatrix = matrixOf(arrayOfDouble);
        return localMatrix;
    }

    /**
     * Nearest frame in the pickable map that the segment meets, measured from the view camera's
     * eye. Returns a triple of view state, frame and world point, or null when no frame qualifies.
     * A tie in distance goes to the later frame.
     */
    public P3 pickFrame(LineSegment2 paramLineSegment2,
            boolean paramBoolean) {
        int i = counter;
        ViewState2 localViewState2 = null;
        AbstractFrame localAbstractFrame = null;
        Point3D localPoint3D1 = null;
        double d1 = 1.7976931348623157E+308D;
        for (Map.Entry localEntry : (Set<Map.Entry>) getXScale().entrySet()) {
            AbstractFrame localAbstractFrame2 = (AbstractFrame) localEntry
                    .getKey();
            if (localAbstractFrame2 == null)
                continue;
            Point3D localPoint3D2 = localAbstractFrame2
                    .intersect(paramLineSegment2);
            if (localPoint3D2 == null)
                continue;
            double d2 = localPoint3D2
                    .distance(getViewMatrix().getEyePoint());
            if (d2 > d1)
                continue;
            // The hit is shifted back to world x and y before it is used for the survey lookup and
            // the result.
            Point3D localPoint3D3 = new Point3D(
                    toWorldX(localPoint3D2.getX()),
                    toWorldY(localPoint3D2.getY()),
                    localPoint3D2.getZ());
            // With paramBoolean, a frame counts only where some gathered product has a non-NaN
            // sample at the hit.
            if (paramBoolean) {
                KeyedSurveyMap localKeyedSurveyMap = toKeyedSurveyMap(
                        localPoint3D3);
                float f1 = Float.NaN;
                Iterator localIterator = ((List) this.gatherList
                        .getValue()).iterator();
                // stops at the first product that has a sample at this location
                while (localIterator.hasNext()
                        && (Float.isNaN(f1 = ((VolumeProduct) localIterator.next())
                                .getSampleValue(localKeyedSurveyMap)) || (i != 0))
                        && (i == 0)) {
                }
                if (Float.isNaN(f1) && (i == 0))
                    continue;
            }
            localAbstractFrame = localAbstractFrame2;
            d1 = d2;
            localViewState2 = (ViewState2) localEntry
                    .getValue();
            localPoint3D1 = localPoint3D3;
            if (i != 0)
                break;
        }
        return localPoint3D1 == null ? null : P.p(
                localViewState2, localAbstractFrame,
                localPoint3D1);
    }

    public Map getXScale() {
        return (Map) this.pickableMap.getValue();
    }

    /**
     * The loaded pickables: the horizon segments, the current survey's scene and volume views,
     * then each line's view state, in that order. It assumes that every current survey has a
     * context in viewerMap.
     */
    public List collectPickables() {
        int i = counter;
        List localObject = (List) this.itemsSource.getValue();
        List localList = new ArrayList(4 + localObject.size());
        if (this.segmentBuilder.isLoaded())
            localList.add(this.segmentBuilder);
        VolumeModel volumeModel = (VolumeModel) this.model2.currentSurvey.getValue();
        if (volumeModel != null) {
            ViewerContext localViewerContext = getViewerContext(volumeModel);
            if (localViewerContext.sceneView.isLoaded())
                localList.add(localViewerContext.sceneView);
            if (localViewerContext.volumeView.isLoaded())
                localList.add(localViewerContext.volumeView);
        }
        Iterator localIterator = localObject.iterator();
        while (localIterator.hasNext()) {
            ViewState2 localViewState2 = (ViewState2) localIterator
                    .next();
            if (localViewState2.isLoaded())
                localList.add(localViewState2);
            if (i != 0)
                break;
        }
        return localList;
    }

    /**
     * Registers a request under the name with the busy tracker and returns what the tracker
     * returns.
     */
    public String getLabel(String paramString) {
        return this.requests.registerRequest(paramString);
    }

    public void setLabel(String paramString) {
        this.requests.releaseRequest(paramString);
    }

    /**
     * World size for a marker 4*(2+paramFloat) pixels wide. For example, 0 gives 8 pixels.
     */
    public float toScreenY(float paramFloat) {
        return toScreenX(4.0F * (2.0F + paramFloat));
    }

    /** The world length that paramFloat pixels span at the view's centre (toScreenX), as the 3-D polygon editor names it. */
    public float worldOffsetY(float paramFloat) {
        return toScreenX(paramFloat);
    }

    /** The screen point of a world point: its local position projected. */
    public Point3D getPoint(float x, float y, float z) {
        return project(toLocalPoint(x, y, z));
    }

    /**
     * Projects the view centre, with its z un-stretched, moves paramFloat/2 pixels right at the
     * same depth, and unprojects. The distance back to the centre is the world radius of something
     * paramFloat pixels wide at the centre.
     */
    public float toScreenX(float paramFloat) {
        Point3D localPoint3D1 = getViewMatrix().getCenterPoint();

        localPoint3D1 = new Point3D(localPoint3D1.getX(),
                localPoint3D1.getY(), localPoint3D1
                        .getZ()
                        / ((Float) this.verticalScale.getValue())
                                .floatValue());
        Point3D localPoint3D2 = project(localPoint3D1);

        Point3D localPoint3D3 = unprojectPoint(localPoint3D2.getX()
                + paramFloat / 2.0D, localPoint3D2.getY(),
                localPoint3D2.getZ());

        return (float) localPoint3D1.distance(localPoint3D3);
    }

    /**
     * Rebuilds the plane from its three sample points shifted into world x and y.
     */
    public Plane toWorldPlane(Plane paramPlane) {
        Point3D[] arrayOfPoint3D = paramPlane
                .getSamplePoints();
        Point3D localPoint3D1 = toViewerSpace(arrayOfPoint3D[0]);

        Point3D localPoint3D2 = toViewerSpace(arrayOfPoint3D[1]);

        Point3D localPoint3D3 = toViewerSpace(arrayOfPoint3D[2]);

        return new Plane(localPoint3D1, localPoint3D2,
                localPoint3D3);
    }

    /**
     * World to local on x and y, the same as toLocal; z is left unchanged.
     */
    public Point3D toModelSpace(Point3D paramPoint3D) {
        return new Point3D(toLocalX(paramPoint3D.getX()),
                toLocalY(paramPoint3D.getY()), paramPoint3D.getZ());
    }

    /** toWorldSpace, as the polygon layer names it. */
    public Point3D toCameraSpace(Point3D point) {
        return toWorldSpace(point);
    }

    /** The pick ray through the screen point, in viewer space (its distance rows rank the layers' hits). */
    public PickRay locate(int x, int y) {
        return new PickRay(worldRayAt(x, y));
    }

    /** unproject, as the cone overlay names it. */
    public Point3D toWorldSpace(Point3D point) {
        return unproject(point);
    }

    /** The segment with both ends in viewer space (toViewerSpace). */
    public LineSegment2 toSegment(LineSegment2 segment) {
        return new LineSegment2(toViewerSpace(segment.getStart()), toViewerSpace(segment.getEnd()));
    }

    /**
     * Local to world on x and y, the same as toWorld.
     */
    public Point3D toViewerSpace(Point3D paramPoint3D) {
        return new Point3D(toWorldX(paramPoint3D.getX()),
                toWorldY(paramPoint3D.getY()), paramPoint3D.getZ());
    }

    /**
     * A segment from the origin to one direction step further, with both ends shifted to world x
     * and y.
     */
    public LineSegment2 toWorldRay(BoundedLine paramBoundedLine) {
        Point3D localPoint3D1 = toViewerSpace(paramBoundedLine
                .getOrigin());

        Point3D localPoint3D2 = toViewerSpace(paramBoundedLine
                .getOrigin().translate(
                        paramBoundedLine.getDirection()));

        return new LineSegment2(localPoint3D1, localPoint3D2);
    }

    /**
     * Grows with the square of the value: 0 gives 1 and 2 gives 3.
     */
    public float sizeFactor(float paramFloat) {
        return 1.0F + 0.5F * paramFloat * paramFloat;
    }

    /**
     * Maps the ray into the horizon's space through the inverse of its transform. Returns null
     * when that transform has no inverse.
     */
    public LineSegment2 toHorizonSpace(LineSegment2 paramLineSegment2,
            AbstractHorizonModel paramHorizonModel) {
        Point3D localPoint3D1 = paramLineSegment2.getOrigin();
        Point3D localPoint3D2 = paramLineSegment2.getOrigin()
                .translate(paramLineSegment2.getDirection());
        AxisSpec localObject1 = transformFor(paramHorizonModel.getDisplayData());
        if (localObject1 == null)
            localObject1 = getBaseTransform();
        AxisSpec localObject2 = localObject1.getInverse();

        if (localObject2 != null) {
            localPoint3D1 = localObject2
                    .transformPoint(localPoint3D1);
            localPoint3D2 = localObject2
                    .transformPoint(localPoint3D2);
            return new LineSegment2(localPoint3D1, localPoint3D2);
        }
        return null;
    }

    public Point3D applyModelTransform(Point3D paramPoint3D) {
        return ((Matrix4Transform) this.modelTransform
                .getValue()).apply(paramPoint3D);
    }

    /**
     * Both ends of the segment, at 0 and 1, passed through the model-view transform.
     */
    public UnboundedInterval transformRay(LineSegment2 paramLineSegment2) {
        Matrix4Transform localMatrix4Transform = (Matrix4Transform) this.modelTransform
                .getValue();
        return new UnboundedInterval(
                localMatrix4Transform.apply(paramLineSegment2
                        .pointAt(0.0D)),
                localMatrix4Transform.apply(paramLineSegment2
                        .pointAt(1.0D)));
    }

    public UnboundedInterval transformInterval(UnboundedInterval paramUnboundedInterval) {
        Matrix4Transform localMatrix4Transform = (Matrix4Transform) this.modelTransform
                .getValue();
        return new UnboundedInterval(
                localMatrix4Transform.apply(paramUnboundedInterval
                        .pointAt(0.0D)),
                localMatrix4Transform.apply(paramUnboundedInterval
                        .pointAt(1.0D)));
    }

    public Point3D applyInverseTransform(Point3D paramPoint3D) {
        return ((Matrix4Transform) this.inverseTransform
                .getValue()).apply(paramPoint3D);
    }

    /** Forgets the last pick and clears the location the scene selected (the one selectHorizon sets). */
    public void clearSelection() {
        this.lastPick = null;
        this.model2.changeValue.setValue(null);
    }

    /** drawScaledMarker, as the pick layers name it: a marker of the given size at x, y, z. */
    public void drawPoint(GL gl, float size, double x, double y, double z, Color color) {
        drawScaledMarker(gl, size, x, y, z, color);
    }

    public void clearSelectedVolume() {
        getModel2().clearSelectedVolume();
    }

    /**
     * One sampler per horizon while it stays reachable, so repeated calls share it. A new one is
     * made when none is cached or the cached one was collected.
     */
    public HorizonSampler getSampler(Horizon paramHorizon) {
        synchronized (this.pickCache) {
            WeakReference localWeakReference = (WeakReference) this.pickCache
                    .get(paramHorizon);
            HorizonSampler localHorizonSampler = localWeakReference == null ? null
                    : (HorizonSampler) localWeakReference.get();

            if (localHorizonSampler == null) {
                ObservableValue localObservableValue = ObservableValue
                        .named(strings[0]);
                localHorizonSampler = new HorizonSampler(
                        paramHorizon, localObservableValue,
                        this.sceneBounds);
                this.pickCache.put(paramHorizon,
                        new WeakReference(
                                localHorizonSampler));
            }
            return localHorizonSampler;
        }
    }

    /**
     * Hover information in map mode, filtered by a horizon selection filter and a product filter
     * on this viewer.
     */
    public HoverInfoProvider createPanel() {
        HorizonSelectionFilter localITypeFilter = new HorizonSelectionFilter(
                this);
        ProductFilterAdapter localSurvey = new ProductFilterAdapter(
                this);
        return new HoverInfoProvider(this.model2,
                LocationMode.Map, localSurvey, localITypeFilter);
    }

    /**
     * Package access to private members for the helper classes built with this viewer.
     */
    static Thunk accessHorizonSource(SceneViewer paramSceneViewer) {
        return paramSceneViewer.horizonSource;
    }

    static Thunk accessPickableMap(SceneViewer paramSceneViewer) {
        return paramSceneViewer.pickableMap;
    }

    static CameraState accessTranslated(SceneViewer paramSceneViewer,
            CameraState paramCameraState) {
        return paramSceneViewer.applyTranslated(paramCameraState);
    }

    static Matrix accessPerspective(SceneViewer paramSceneViewer,
            double paramDouble1,
            double paramDouble2,
            double paramDouble3,
            double paramDouble4) {
        return paramSceneViewer.perspective(paramDouble1,
                paramDouble2, paramDouble3, paramDouble4);
    }

    static Matrix accessModelViewMatrix(SceneViewer paramSceneViewer,
            CameraState paramCameraState, float paramFloat) {
        return paramSceneViewer.buildModelViewMatrix(paramCameraState, paramFloat);
    }

    static HorizonEntry accessLastPick(SceneViewer paramSceneViewer) {
        return paramSceneViewer.lastPick;
    }

    // Encoded string table, decoded once at class initialisation.
    private static String[] strings = {
            decrypt(xor("")), decrypt(xor("")), decrypt(xor("")), decrypt(xor("")),
            decrypt(xor("")), decrypt(xor("")), decrypt(xor("")), decrypt(xor("")),
            decrypt(xor("")), decrypt(xor("")), decrypt(xor("")), decrypt(xor("")),
            decrypt(xor("")), decrypt(xor("")), decrypt(xor("")), decrypt(xor(""))
    };

    /**
     * Only a one-char array has its char XORed with 27; longer and empty arrays come back
     * unchanged.
     */
    private static char[] xor(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            char val = arr[0];
            arr[0] = (char) (val ^ 27);
        }
        return arr;
    }

    /**
     * XORs each char in place with one of five key chars chosen by its position mod 5, then
     * returns the interned string.
     */
    private static String decrypt(char[] arr) {
        int len = arr.length;
        char[] st = arr;
        for (int t = 0; len > t; t++) {
            char c = st[t];
            char sz = '\'';
            switch (t % 5) {
                case 0:
                    sz = 'E';
                    break;
                case 1:
                    sz = '.';
                    break;
                case 2:
                    sz = '\'';
                    break;
                case 3:
                    sz = 'i';
                    break;
                default:
                    sz = '\033';
            }
            int c1 = sz;
            int c0 = c;
            c = (char) (c0 ^ c1);
            st[t] = c;
        }
        return new String(st).intern();
    }

    /** The queued GL layers hold their source and result while background requests run (busyFlag); callers name it queueSource and queueResult. */
    public final ObservableValue queueSource = busyFlag, queueResult = busyFlag;
    /** busyFlag, as the volume bricks hold their brick and slice textures while requests run. */
    public final ObservableValue defaultPool = busyFlag;
    /** The scene's keyed state: its areas (the session's SeismicPositionModels), as the volume bricks pick theirs. */
    public final SceneState sceneState;
    /** Callers name pickEnabled (the picking tool is on) also pickingActive, and refreshRequested (the scene then picks under the cursor). */
    public final ObservableValue pickingActive = pickEnabled, refreshRequested = pickEnabled;

    /** A pick dragged along a section: the section's model (BaseViewer) and the distances along it where it starts and now ends. */
    public final ObservableValue pickedModel = new ObservableValue(), pickStart = new ObservableValue(), pickEnd = new ObservableValue();

    /** Where the mouse is over the view (a java.awt.Point), null when it is outside. */
    public final ObservableValue hoverPoint = new ObservableValue();
    /** hoverPoint, as the horizon brush (HorizonPickingTool) and the horizon pick layer (HorizonLayer2) follow the mouse. */
    public final ObservableValue dragBounds = hoverPoint, viewState = hoverPoint;

    /** Size (scale per unit of eye distance), colour and decimal places of the axis and probe labels; the slice view
     * names size and colour thicknessProperty and secondaryColorProperty. */
    public final ObservableValue labelSize = new ObservableValue(null, Float.valueOf(0.0002F)), thicknessProperty = labelSize;
    public final ObservableValue labelColor = new ObservableValue(null, Color.white), secondaryColorProperty = labelColor;
    /** The well markers' settings as the well profiles read them: wireframe cones (wireframeFlag), label colour (labelColor),
     *  size (labelSize) and font (fontIndex, the GLUT bitmap font drawn with). */
    public final ObservableValue<Boolean> coneWireframe = wireframeFlag;
    public final ObservableValue<Color> coneColor = labelColor;
    public final ObservableValue<Float> textSize = labelSize;
    public final ObservableValue<Integer> fontIndex = new ObservableValue(null, Integer.valueOf(0));
    public final ObservableValue decimals = new ObservableValue(null, Integer.valueOf(0));
    /** As the well-marker labels (FocusCircleOverlay) name them: the vertical exaggeration (lineWidth), the labels' colour
     * (labelColor) and size (labelSize), and the width of their stroke text (lineCount, the profiles' line width). */
    public final ObservableValue scaleValue = lineWidth, colorProperty = labelColor, textScaleValue = labelSize, strokeWidthValue = lineCount;
    /** The scene's pick state under the names the cone overlay reads: the picked model (pickedModel) and whether picking is on (pickEnabled). */
    public final SceneViewer selectionState = this;
    public final ObservableValue modelProperty = pickedModel, pickFlag = pickEnabled;
    /** The line overlay's names (WellTrajectoryView) for the label size, colour and GLUT font. */
    public final ObservableValue labelScale = labelSize, textColor = labelColor, refreshRate = fontIndex;

    /** A marker of the size (a Number) and colour the two values hold. */
    public void drawMarker(GL gl, double x, double y, double z, ObservableValue colour, ObservableValue size) {
        // The size value can be any Number; only its float value is used.
        drawScaledMarker(gl, ((Number) size.getValue()).floatValue(), x, y, z, (Color) colour.getValue());
    }
}
