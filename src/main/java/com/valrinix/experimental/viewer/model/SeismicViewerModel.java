package com.valrinix.experimental.viewer.model;

import com.valrinix.Project;
import com.valrinix.SurveyConstants;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.ValueSource;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.IntRangeProvider;
import com.valrinix.license.LicenseException;
import com.valrinix.license.LicenseManager2;
import com.valrinix.license.LicenseType;
import com.valrinix.util.ActionBase;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The model behind the 3-D viewer: the current survey, horizon, well and line the panels follow, and the
 * executor the model's background refreshes run on.
 */
public class SeismicViewerModel extends HorizonModel implements IntRangeProvider, com.valrinix.experimental.SampleLookup {
    /** Background work of all viewer models runs here, one task at a time, on a daemon thread. */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new DaemonThreadFactory());

    public final ObservableValue currentSurvey = new ObservableValue();
    /** currentSurvey, as the horizon page enables its horizon/attribute rows while one is open. */
    public final ObservableValue colorSource = currentSurvey;
    /** Whether the horizon page's grid settings are shared with the other views. */
    public final ObservableValue sharedFlag = new ObservableValue(null, Boolean.FALSE);
    /** The current survey as the section views follow it. */
    public final ObservableValue sourceMap = currentSurvey, selection = currentSurvey, selectedSource = currentSurvey;
    public final ObservableValue currentHorizon = new ObservableValue();
    public final ObservableValue currentWell = new ObservableValue();
    public final ObservableValue selectedLine = new ObservableValue();
    /** The selected line's views: the pick set on its CMP numbering, its CMP and shot numberings, and the numbering
     *  of the gather kind in gatherKeySource (a CurveType, CMP at first). */
    public final LineView primaryView = new LineView(), secondaryView = new LineView(), tertiaryView = new LineView(), quaternaryView = new LineView();
    public final ObservableValue gatherKeySource = ObservableValue.ofValue(com.valrinix.experimental.CurveType.CMP);
    public final ObservableValue focusedProduct = new ObservableValue();
    /** The product the main views draw (focusedProduct), as the viewer panels' layers read it. */
    public final ObservableValue sliceValue = focusedProduct;
    public final ObservableValue selectionPair = new ObservableValue();
    /** The sections chosen in the selection panel's first and second chooser (its reset clears both). */
    public final ObservableValue primarySelection = new ObservableValue(), secondarySelection = new ObservableValue();
    public final ObservableValue kindHolder = new ObservableValue();
    /** The seismic kind (a SeismicKind) the section view (sectionValue) shows across. */
    public final ObservableValue sectionSettings = new ObservableValue();
    public final ObservableValue sampleRange = new ObservableValue();
    public final ObservableValue samplesLock = new ObservableValue();
    public final ObservableValue showSections = new ObservableValue(null, Boolean.TRUE), visibleValue = showSections;
    /** Whether the header viewer dialog stays shown (VisibilityListener2 hides it when false). */
    public final ObservableValue viewControl = new ObservableValue(null, Boolean.TRUE);
    /** The products picked in the product list, and whether only those are shown (SelectionHighlighter). */
    public final ObservableValue selectedItems = new ObservableValue(null, java.util.Collections.emptyList()), showOnlyFlag = new ObservableValue(null, Boolean.FALSE);
    /** Fires when the picked products or the show-only switch change: the volume editors' toggles recolour (SelectionHighlighter). */
    public final ChainedObservable displayListeners = new ChainedObservable(new ChangeSource[]{selectedItems, showOnlyFlag});
    /** The session's current values that panels and layers bind to. */
    public final ObservableValue activeLayer = new ObservableValue();
    public final ObservableValue layerModel = new ObservableValue();
    public final ObservableValue layerValue = new ObservableValue();
    /** The current horizon layer (a ViewerModel4): the product lists offer its checked horizons, the layers panel marks it (colourmapValue). */
    public final ObservableValue volumeProducts = new ObservableValue(), colourmapValue = volumeProducts;
    /** The value the view tools work on (TraceEditor.createTolerance); the 3-D scene's mouse forwarder names it extraItems, GridMouseListener labels, the horizon layer's mouse adapter property. */
    public final ObservableValue viewerState = new ObservableValue(), extraItems = viewerState, labels = viewerState, property = viewerState;
    public final ObservableValue selectedItem = new ObservableValue();
    /** The text the summary form's protected field edits, and the colours it keeps for its fields (getFieldBindings). */
    public final ObservableValue positionModel = new ObservableValue();
    private final FieldBindings fieldBindings = new FieldBindings();
    public FieldBindings getFieldBindings() { return fieldBindings; }
    /** The transform between two units under a volume model's velocities (computeDifference), as the brick renderer asks for it. */
    public com.valrinix.experimental.seismic.SeismicTransform createTransform(VolumeModel context, SeismicUnit from, SeismicUnit to) { return context.computeDifference(from, to); }
    public final ObservableValue selectionValue = new ObservableValue();
    /** selectionValue, as the well-tie panel re-selects its current item (getSelection) on opening. */
    public final ObservableValue selectionSource = selectionValue;
    /** Whether the well-tie tracks draw smoothed curves, which the tie panel's smoothing flag follows. */
    public final ObservableValue seriesBinding = new ObservableValue("smoothCurves", Boolean.FALSE);
    /** selectionValue (the picked location) and displayMode (the vertical unit), as the well viewer's tracks set and read them. */
    public final ObservableValue trackSetting = selectionValue;
    public final ObservableValue velocityModel = new ObservableValue();
    public final ObservableValue velocityPairs = new ObservableValue();
    /** The polygon selection drawn on the map view. */
    public final SeismicSelectionModel sizeSettings = new SeismicSelectionModel(this);
    /** The session's selections (SeismicSelectionModels) the crossplots sample, the map view's among them. */
    private final ItemList2 selections = new ItemList2(Collections.singletonList(sizeSettings));

    /** The choices of an RMO product's pick area (rangeParam): these selections. */
    public final ItemList2 levelOptions = selections;
    /** The selections, as the map's selection layer (HorizonLayer3) gives each its PathEditor. */
    public final ItemList2 layerItems = selections;

    public ItemList2 getModelSource() {
        return selections;
    }

    /** The selections (getModelSource), as the image layers look up the one under the mouse. */
    public ItemList2 getSeismicItems() {
        return selections;
    }

    /** The selections (getModelSource), as the process loader resolves a picking process's seed shape among them. */
    public ItemList2 getShapes() {
        return selections;
    }

    /** The selections, as the session writer lists them. */
    public java.util.List getElements() {
        return selections.getElements();
    }

    /** The session's file products (images, shape and point files), as the loaders add them and the panels list them. */
    private final ItemList2 fileProducts = new ItemList2();
    /** The images (SliceImageViews) among the file products. */
    public final com.valrinix.util.ObservableList gatherSummaries =
        com.valrinix.util.ListenerBinder.attachFactory(fileProducts, SliceImageView.class);

    public ItemList2 getSeismicCatalog() {
        return fileProducts;
    }

    /** getSeismicCatalog as the session writer (ModelSerializer3) names it. */
    public ItemList2 getProductModel() {
        return fileProducts;
    }

    /** getSeismicCatalog as the image dialog names it. */
    public ItemList2 getDefaultSize() {
        return fileProducts;
    }

    public final ObservableValue velocityPair = new ObservableValue();
    /** velocityPair as the section documents and volume products name it. */
    public final ObservableValue velocityPairRef = velocityPair;
    public final ObservableValue dragMode = new ObservableValue();
    /** dragMode as the gather sections' drag handles name it; the selected line (titleWrapper) heads their labels. */
    public final ObservableValue sourceField = dragMode, titleWrapper = selectedLine;
    public final ObservableValue selectable = new ObservableValue();
    public final ObservableValue visibleFlag = new ObservableValue();
    /** visibleFlag, as the session writer (ReportWriter) saves it. */
    public final ObservableValue showGrid = visibleFlag;
    /** The grid switch (showGrid) and the current well, as the processing panel's grid flag and change support follow them. */
    public final ObservableValue resultSource = showGrid;
    public final ObservableValue indexValue = new ObservableValue();
    public final ObservableValue lineSelection = new ObservableValue();
    /** The line picked (selectedLine) and the lines picked together (lineSelection), as the line overlay binds them. */
    public final ObservableValue singleSelection = selectedLine, multiSelection = lineSelection, savedSelection = lineSelection;
    /** Callers name lineSelection (the lines, a List, the scene shows) also mapSource. */
    public final ObservableValue mapSource = lineSelection;
    /** lineSelection, as the 3-D line overlay (WellTrajectoryView) draws the picked lines and redraws when they change. */
    public final ObservableValue selectedLines = lineSelection, linesChanged = lineSelection;
    /** lineSelection, as the session writer (ReportWriter) saves it. */
    public final ObservableValue markers = lineSelection;
    public final ObservableValue maxCount = new ObservableValue();
    public final ObservableValue minCount = new ObservableValue();
    /** The session's view settings as the session writer (ReportWriter) names them and the loader (DataViewerLoader)
     * reads them back in the same order: each pair is one setting under the writer's and the loader's name. */
    public final ObservableValue showLabels = new ObservableValue(), enabledFlag = showLabels,
        showLegend = new ObservableValue(), activeFlag = showLegend, fontSize = new ObservableValue(), zoomLevel = fontSize,
        count = new ObservableValue(), stepCount = count, lineWidth = new ObservableValue(), colorIndex = lineWidth,
        dotSize = new ObservableValue(), colorCount = dotSize, opacity = new ObservableValue(), bandIndex = opacity;
    /** The map area (east and north extents) whose wells a well layer (ViewerLayer) loads. */
    public final AxisRangeModel eastRange = new AxisRangeModel(), northRange = new AxisRangeModel();
    public AxisRangeModel getSelectedStroke() { return eastRange; }
    public AxisRangeModel getDisabledStroke() { return northRange; }
    /** The map area (east min, max, north min, max) and the vertical range shown (min, max), as a horizon's
     * saved extent and limits default to them (ModelContext). */
    public double[] getViewBounds() {
        Range2 x = (Range2) eastRange.range.getValue(), y = (Range2) northRange.range.getValue();
        return new double[] { x.getMin(), x.getMax(), y.getMin(), y.getMax() };
    }
    public double[] getDisplayBounds() {
        Range2 r = (Range2) getAxisRange().range.getValue();
        return new double[] { r.getMin(), r.getMax() };
    }
    /** The well-curve settings of the first and second curve panes, as WellImporter reads them back. */
    public final ObservableValue primarySettings = new ObservableValue(), secondarySettings = new ObservableValue();
    public ObservableValue getPrimarySettings() { return primarySettings; }
    public ObservableValue getSecondarySettings() { return secondarySettings; }
    /** The line (a PolylineModel) the arbitrary-line views follow. */
    public final ObservableValue defaultModelHolder = new ObservableValue();
    /** The arbitrary line (PolylineModel) the default trace list follows; the 3-D horizon segments name it polylineSource. */
    public final ObservableValue polylineSource = defaultModelHolder;
    /** The section along the current 2-D line (a {@link SampleModel}), made when first asked for. */
    public final ActionBase sampleHolder = new StateAction(this);
    /** Made when first asked for: the trace list (a TraceListModel), the curve set (a CurveSet), the view settings
     * of the layer model (a ViewerSettings) and the 3-D scene (a SceneViewer). */
    public final ActionBase labelSourceHolder = new PanelProvider(this);
    /** Callers name labelSourceHolder (the session's trace list along the arbitrary line) also currentItem. */
    public final ActionBase currentItem = labelSourceHolder;
    public final ActionBase curveSetValue = new ViewerObjectFactory(this, null, new ChangeSource[0]);
    public final ActionBase settings = new StateSupplier(this);
    public final ActionBase sceneViewerHolder = new ViewerFactory(this);
    /** Made when first asked for: the section view (a SectionView), the well model (a SeismicWellModel), and the trace
     * (a ChannelTrace) and detail (a DetailPanelModel) panels the seismic viewer shows beside them. */
    public final ActionBase sectionValue = new DtoProvider(this);
    public final ActionBase wellModel = new LazyModelHolder(this);
    /** The well table (a WellModel) whose selected wells a session save exports. */
    public final ActionBase wellHolder = new ViewFactoryValue(this);
    /** Which tab of the session's tabbed panel is selected. */
    public final javax.swing.SingleSelectionModel tabModel = new javax.swing.DefaultSingleSelectionModel();
    /** The session's tracked items (TrackedItems), read and written with the session; the data import panel lists them as itemSource. */
    public final ItemList2 trackedItems = new ItemList2(), itemSource = trackedItems;
    /** The tracked items' list as one value, as the rock-model presets combos offer them. */
    public final ValueWrapper sampleModel = Thunk.defaultOptions().filterWith(trackedItems, fj.Function.identity());
    /** sampleModel, as the sweep dialog offers the presets. */
    public final ValueWrapper rockSet = sampleModel;
    /** trackedItems, as the session reader resolves the seismic settings' presets (rawPresets) by name. */
    public final ItemList2 presetSource = trackedItems;
    /** The data sets (DataRequests) the session asks for; the processing view lists them as its signals (the viewer panel as its documents, targetSource). */
    public final ItemList2 resultBinding = new ItemList2(), documentProperty = resultBinding, documents = resultBinding, targetSource = resultBinding;
    /** Made when first asked for: the inline (a TraceSeries) and crossline (a TraceViewModel) sections, and the
     *  views of them (a LogTrackModel and a SeismicViewModel) the two-section panel shows. */
    public final ActionBase inlineSection = new ViewerBinding(this), crosslineSection = new WrapperValue(this);
    public final ActionBase logTrackHolder = ActionBase.fromSource(() -> new LogTrackModel((TraceSeries) inlineSection.getValue())),
        profileHolder = ActionBase.fromSource(() -> new SeismicViewModel((TraceViewModel) crosslineSection.getValue()));
    /** Made when first asked for: the view along the 2-D line's section (a ProjectedPointModel) and the one along the
     *  trace list (a DefaultLabelModel). */
    public final ProfileSource pointSelection = new ProfileSource(this);
    public final ActionBase labelModelHolder = new LabelModelSupplier(this);
    /** The four views whose locations the session keeps (ProjectSaver writes, ViewerModelLoader reads them). */
    public final ActionBase firstView = logTrackHolder, secondView = profileHolder, thirdView = pointSelection, fourthView = labelModelHolder;
    public final ActionBase primaryValue = new DataModelSupplier(this);
    public final ActionBase secondaryValue = new ResultFactory(this);
    /** The well-tie view's model (a CachedModel of wellModel), as the single seismic viewer panel shows it. */
    public final ActionBase volumeSource = new DataModelSupplier2(this);
    /** selectable, as that panel's slice dragger follows it. */
    public final ObservableValue lineSource = selectable;
    /** Whether the line views show their line on the map. */
    public final ObservableValue visibilityProperty = new ObservableValue(null, Boolean.TRUE);
    /** The session's data models (wells and loaded layers). */
    public final ItemList2 models = new SessionModelList();
    /** The data model (one of models) the views show. */
    public final ObservableValue defaultValue = new ObservableValue();
    /** Whether a polygon is being edited in the 3-D scene (the section overlays then offer no action to start one). */
    public final ObservableValue sectionFlag = new ObservableValue(null, Boolean.FALSE);
    /** Whether the session holds changes not saved yet (a horizon given another file sets it). */
    public final ObservableValue changeFlag = new ObservableValue(null, Boolean.FALSE);
    /** visibilityProperty (what toggleFlagO flips), as the menu's toggle listener flips it. */
    public final ObservableValue flagSetting = visibilityProperty;
    /** Whether the item menus leave out the session, delete and export actions. */
    public final ObservableValue hideCategories = new ObservableValue(null, Boolean.FALSE);
    /** The location (a SeismicSource) the section views follow; they scroll to it when it changes. */
    public final ObservableValue changeValue = new ObservableValue(), surveySource = changeValue;
    /** The unit system (a UnitSystem) the views show lengths in. */
    public final ObservableValue distanceUnit = new ObservableValue(null, UnitSystem.Metric);
    /** distanceUnit and the unit systems offered for it, as the viewer footer's unit combo reads them. */
    public final ObservableValue units = distanceUnit;
    /** The views' display options (whether they show their titles, ...), as the viewer panels' layers read them. */
    public final ModelDisplayOptions displayOptions = new ModelDisplayOptions();
    /** The value level the colour bar row steps (FieldFactory.addValueLevelRow), over the session's volumes (getValueRange). */
    public final SliceSettings valueLevel = new SliceSettings();
    /** The text size the views use (a FontSize), and the sizes the viewer footer's size combo offers. */
    public final ObservableValue sizes = new ObservableValue(null, com.valrinix.util.ui.FontSize.NORMAL);
    public final Object[] size = com.valrinix.util.ui.FontSize.values();

    /** The volumes whose values the value level steps through. */
    public ItemList2 getValueRange() {
        return getVolumes();
    }
    /** The unit the views show lengths given in unit in: feet for metres in the Imperial unit system, else unit itself. */
    public com.valrinix.experimental.interpolation.CurveProvider getUnitLabel(com.valrinix.experimental.interpolation.CurveProvider unit) {
        return distanceUnit.getValue() == UnitSystem.Imperial && unit == com.valrinix.experimental.seismic.DistanceUnit.METRE
            ? com.valrinix.experimental.seismic.DistanceUnit.FOOT : unit;
    }
    public final Object[] unit = UnitSystem.values();
    /** The coordinate space the views are drawn in (none until a view sets it). */
    public final ObservableValue spaceSource = new ObservableValue();
    /** The vertical unit (time or depth) the views show; the section views' horizon samplers name it verticalRange. */
    public final ObservableValue displayMode = new ObservableValue(null, SeismicUnit.DEFAULT), verticalRange = displayMode, seismic = displayMode,
            /** displayMode, as the well tracks pick the well path along the section's unit (sectionKey). */
            sectionKey = displayMode,
            /** displayMode, as the 2-D line segment group and the rectangle tools take the vertical unit. */
            viewRange = displayMode, sliceAxis = displayMode, sceneTransform = displayMode, scaleSetting = displayMode;
    /** The vertical units the views may be switched to. */
    public final ItemList2 displayChoices = new ItemList2();
    /** displayChoices as the export panels walk the units. */
    public final Iterable<SeismicUnit> layers = displayChoices;
    /** The session's volume groups, and the one chosen beside the focused volume. */
    public final ItemList2 groupList = new ItemList2();
    public final ObservableValue groupValue = new ObservableValue();
    /** The seismic kinds (a Set of SeismicKind) the session's data are sampled along; the header panel shows a slice row per kind. */
    public final ObservableValue sampleMap = new ObservableValue(null, Collections.emptySet());

    /** The render options the views step through (next/previous page), and the one they show. */
    public final ItemList2 options = new ItemList2();
    public final ObservableValue currentOption = new ObservableValue();
    /** The options of the second data the views show, stepped through the same way; selectionValue holds the one shown. */
    public final ItemList2 optionList = new ItemList2();

    private final ViewerCurveRegistry fieldsHolder = new ViewerCurveRegistry();
    private final ItemList2 horizonItems = new ItemList2();
    private final ItemList2 volumes = new ItemList2();
    /** The angle volumes (Gather3DProducts) among the volumes, as an RMO product's export offers them. */
    public final ObservableList computeGroup = com.valrinix.util.ListenerBinder.attachFactory(volumes, com.valrinix.experimental.viewer.model.volume.Gather3DProduct.class);
    /** The line-tie navigator (an ItemNavigator), made on first use; callers name it also modelHolder. */
    public final ActionBase navigatorHolder = ActionBase.fromSource(() -> new com.valrinix.experimental.viewer.ItemNavigator(this)),
        modelHolder = navigatorHolder;
    /** Callers name models also dataChangeSource, and volumes also volumeChangeSource. */
    public final ItemList2 dataChangeSource = models, volumeChangeSource = volumes;
    /** The volumes, as the data set panel offers them for a data set's seismic (choices). */
    public final ItemList2 choices = volumes;
    /** choices, as the sweep's rock panel offers a data set's volume from them. */
    public final ItemList2 rbModel = choices;
    private final ItemList2 processes = new ItemList2();
    /** The session's pick sets. */
    private final ItemList2 picks = new ItemList2();
    /** The session's well ("world") data and fault sets. */
    private final LayerRegistry worldData = new LayerRegistry(fieldsHolder);
    private final ItemList2 faultSet = new ItemList2();
    /** The session's processing view model (the top-level ProcessingViewModel) the summary and the panels read. */
    public final ObservableValue fieldsLock = new ObservableValue();
    private final ItemList2 modelLayers = new ItemList2();
    /** The session's wavelets (SeismicDataModels), as the wavelet tab lists them. */
    public final ItemList2 wavelets = new ItemList2(), dataSets = wavelets, dataSet = wavelets;
    /** The session's data views (crossplots of two layers, DataViewModels). */
    private final ViewItemList components = new ViewItemList(this);
    /** The processes (e.g. body detections), as the 3-D viewer's volume panel shows a layer for each (gridVisible). */
    public final ItemList2 gridVisible = processes;
    /** The seismic types the loaded volumes and the loaded well data hold (lists of SeismicType). */
    public final ObservableValue seismicTypes = new ObservableValue(null, new ArrayList());
    public final ObservableValue worldDataTypes = new ObservableValue(null, new ArrayList());
    /** The tool the user works with in the views. */
    public final ObservableValue activeTool = new ObservableValue();
    /** Whether a tool is active (activeTool set): the horizon settings page's pan tool is suspended meanwhile. */
    public final ValueWrapper toolHolder = Thunk.writeEnumBinding(activeTool);
    /** The interaction under way in the views; the 3-D scene takes no camera moves while it is busy. */
    public final SceneInteraction interaction = new SceneInteraction();
    /** Whether the 3-D scene holds back its pick events (true: none are handed on). */
    public final ObservableValue statusText = new ObservableValue(null, Boolean.FALSE);
    /** The licence type the session runs under, as the application sets it. */
    public final ObservableValue licenseState = new ObservableValue();
    /** Whether the views carry the watermark: unless the session runs under a full licence. */
    public final Thunk watermark = licenseState.map(type -> type != LicenseType.Full);
    /** Fires when the session's items change: its models, horizons, volumes, processes, picks, well data, fault sets or data views. */
    public final ChainedObservable changeSupport =
        new ChainedObservable(new ChangeSource[] { models, horizonItems, volumes, processes, picks, worldData, faultSet, components });
    /** changeSupport, as the location panels make their handles follow the session. */
    public final ChainedObservable changeSource = changeSupport;
    /** changeSupport, as the model's refresh listener marks the model changed through it. */
    public final ChainedObservable stateThunk = changeSupport;
    /** The session's files, the active one among them. */
    private final SessionFiles files = new SessionFiles();
    /** The session's edits not saved yet (PendingEdits); each adds itself while it runs. */
    private final ItemList2 pendingEdits = new ItemList2();
    /** The markers of the session's wells as the views show them. */
    private final WellViewModel wellViewModel = new WellViewModel();
    /** The curve presets (the markers model's choices) the curve viewer lists, the markers (its entries) it aligns the wells on
     * (products, getLevels), the views of the presets (getItemModels), and the current well, on whose change it repaints (activeState). */
    public final com.valrinix.util.ObservableList items = wellViewModel.choices, products = wellViewModel.itemList;
    public final ObservableValue activeState = currentWell;
    public ViewerCurveRegistry getItemModels() { return getFieldsHolder(); }
    private final WellStore wellStore = new WellStore();
    public WellStore getWellStore() { return wellStore; }
    /** getProject, as the well editor lists the project's files. */
    public Project getLayerSource() { return getProject(); }
    public ItemList2 getLevels() { return wellViewModel.itemList; }
    private final DisplaySettings curveStyle = new DisplaySettings();
    private Project project;
    /** The project (set by setProject), as the processing panel titles itself with its folder. */
    public Project surveyConfig;
    /** The session's project as an observable value (the screenshot actions' default folder). */
    public final ObservableValue actionOwner = new ObservableValue();
    /** actionOwner (holds the project), as the well details panel names it. */
    public final ObservableValue visibleState = actionOwner;
    /** Whether the session holds changes not saved yet: set when its items change, cleared once saved or loaded. */
    private volatile boolean busy;
    /** Whether the settings may be used now (whether horizons may be edited: HorizonModel.editingEnabled). */
    public final ObservableValue settingsEnabled = new ObservableValue(null, Boolean.TRUE);
    /** Per domain (a unit or kind of axis): its axis range, its slice position and its data range. */
    private final Map axisRanges = new HashMap();
    private final Map slices = new HashMap();
    private final Map dataRanges = new HashMap();
    /** The horizon sets being edited (a List of HorizonSet), none when empty. */
    public final ObservableValue activeHorizonSets = new ObservableValue(null, Collections.emptyList());
    /** The View menu's switches: navigation markers, crosshairs, arbitrary-cut markers, 2-D line views drawn flipped,
     * snapping of picks, and the control panel beside the views. */
    public final ObservableValue showNavMarkers = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showCrosshairs = new ObservableValue(null, Boolean.FALSE);
    /** Whether the slice position lines over the map may be dragged (showNavMarkers). */
    public final ObservableValue modelState = showNavMarkers, styleValue = showNavMarkers;
    public final ObservableValue showArbcutMarkers = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue flipLineViews = new ObservableValue(null, Boolean.FALSE);
    public final ObservableValue snapping = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue showControlPanel = new ObservableValue(null, Boolean.TRUE);
    /** What the horizon picking tool does (a PickMode); none while not picking. */
    public final ObservableValue pickMode = new ObservableValue();
    /** The batch picks around the cursor: gathers across (x) and along (y) a survey and their spacing, lines and their spacing. */
    public final ObservableValue gridCountX = new ObservableValue(null, Integer.valueOf(1)), gridCountY = new ObservableValue(null, Integer.valueOf(1)),
        spacingX = new ObservableValue(null, Integer.valueOf(1)), spacingY = new ObservableValue(null, Integer.valueOf(1)),
        lineCount = new ObservableValue(null, Integer.valueOf(1)), lineSpacing = new ObservableValue(null, Integer.valueOf(1));
    /** The CMP the views are at along the selected line (read as it stands). */
    public final Number lineOffset = new Number() {
        @Override
        public double doubleValue() {
            final SeismicLine line = (SeismicLine) selectedLine.getValue();
            return line == null ? Double.NaN : getSliceFor(line.cmpCurve).getPosition();
        }

        @Override
        public float floatValue() {
            return (float) doubleValue();
        }

        @Override
        public long longValue() {
            return (long) doubleValue();
        }

        @Override
        public int intValue() {
            return (int) doubleValue();
        }
    };
    /** The session's section documents (SectionDocuments; the views show them while showSections holds) and lines (PolylineModels). */
    public final ItemList2 sections = new ItemList2();
    private final ItemList2 polylines = new ItemList2();
    /** The session's seismic lines (SeismicLines), which selectedLine and lineSelection pick from. */
    private final ItemList2 lines = new ItemList2();
    /** The session's sub-volumes (SeismicPositionModels). */
    private final ItemList2 positionModels = new ItemList2();
    /** The session's images placed on its views (SliceImageViews). */
    private final ItemList2 images = new ItemList2();
    /** Per seismic kind: the product chosen for it. */
    private final Map kindValues = new HashMap();
    private final Map kindVolumes = new HashMap();
    /** The licence the session's features are checked against (none: no licensed feature). */
    private final LicenseManager2 license;

    public SeismicViewerModel() {
        this(null);
    }

    public SeismicViewerModel(final LicenseManager2 license) {
        this.license = license;
        changeSupport.addChangeListener(e -> busy = true);
    }

    /** The licence the session runs under (none: no licensed feature), as the viewer windows built on the model take it. */
    public LicenseManager2 getContext() {
        return license;
    }

    public boolean isBusy() {
        return busy;
    }

    public void clearBusy() {
        busy = false;
    }

    /** Whether the licence holds the given feature. */
    public boolean hasFeature(final FeatureFlag feature) {
        return license != null && license.isValid(feature.name());
    }

    public boolean isFeatureEnabled(final FeatureFlag feature) {
        return hasFeature(feature);
    }

    /** Stops the work named by what with a LicenseException unless the licence holds the feature. */
    public void requireFeature(final FeatureFlag feature, final String what) {
        if (!hasFeature(feature)) {
            throw new LicenseException(what);
        }
    }

    /** requireFeature under the name the section importer calls. */
    public void setFlag(final FeatureFlag feature, final String what) {
        requireFeature(feature, what);
    }

    /**
     * Stops with a LicenseException unless the licence stored for the session's owner still holds
     * (the record LicenseManager2 verified at start); gives the model back so calls can go on from it.
     */
    public SeismicViewerModel checkLicenseNotExpired() {
        if (license == null || !license.isValid(license.owner)) {
            throw new LicenseException(license == null ? null : license.getProductId());
        }
        return this;
    }

    /** Callers name getDisplayMode also getSampleWidth. */
    public SeismicUnit getSampleWidth() {
        return getDisplayMode();
    }

    /** selectionValue, the picked location, as the well viewer panel draws it. */
    public ObservableValue getSelectionValue() {
        return selectionValue;
    }

    /** The domain a sample axis is shown in: its own (no display conversion is set for the session's samples). */
    public static com.valrinix.experimental.interpolation.SampleDomain resolveDomain(CurveProvider domain) {
        return domain;
    }

    /** The session's volumes, as a volume editor's toggle names the list it belongs to and the names it checks a new one against. */
    public ItemList2 getSurveyName() {
        return volumes;
    }

    public ItemList2 getDisplayLayer() {
        return volumes;
    }

    public SeismicUnit getDisplayMode() {
        return (SeismicUnit) displayMode.getValue();
    }

    public void setDisplayMode(final SeismicUnit unit) {
        displayMode.setValueNotify(unit);
    }

    /** The units (a List) values of a quantity may be shown in: the quantity's own. */
    public ValueWrapper setDisplayMode(final com.valrinix.experimental.PhysicalQuantity quantity) {
        return com.valrinix.util.ConstantProperty.of(Collections.singletonList(quantity.unit));
    }

    /** The session's horizons as a list (getHorizons), as the layer panels stack layers between them. */
    public final Survey survey = new Survey();
    public final class Survey {
        public List getHorizons() { return horizonItems.getElements(); }
    }

    /** The units (a List) values of the quantity the holder holds may be shown in (setDisplayMode); none without a quantity. */
    public ValueWrapper optionsFor(final ValueWrapper quantity) {
        return quantity.map((fj.F) q -> q == null ? Collections.emptyList() : setDisplayMode((com.valrinix.experimental.PhysicalQuantity) q).getValue());
    }

    /** setDisplayMode of a quantity, as the density settings panel names it. */
    public ValueWrapper getLayer(final com.valrinix.experimental.PhysicalQuantity quantity) {
        return setDisplayMode(quantity);
    }

    /** The display settings of the session's product types. */
    public ViewerCurveRegistry getFieldsHolder() {
        return fieldsHolder;
    }

    /** getFieldsHolder, as the horizon form names the views by product type. */
    public ViewerCurveRegistry getPresets() { return getFieldsHolder(); }

    /** getFieldsHolder, as the edges process picks its product's view by type. */
    public ViewerCurveRegistry getRange() {
        return fieldsHolder;
    }

    public ItemList2 getImageList() {
        return images;
    }

    public ItemList2 getModels() {
        return models;
    }

    /** The data models (ViewerModel5s) the session writer saves with their products; callers name models also getProductStore. */
    public ItemList2 getProductStore() { return models; }
    /** The models (wells and loaded layers) a well model picks its source from by name. */
    public ItemList2 getNameModel() {
        return models;
    }

    /** Fires when the session's items change (changeSupport). */
    public ChangeSource getChangeSource() {
        return changeSupport;
    }

    /** Opens the data model (a survey volume) the file holds and adds it to the session's models. */
    public ViewerModel5 createModel(final File file) throws java.io.IOException {
        final ViewerModel5 model = ViewerModel5.open(file);
        ModelUtils.updateItem(model, models);
        return model;
    }

    /** The horizons, as the choices of an RMO product's primary and secondary horizon. */
    public ItemList2 getAxisOptions() {
        return horizonItems;
    }

    public ItemList2<com.valrinix.experimental.viewer.model.horizon.Horizon> getHorizons() {
        return horizonItems;
    }

    /** The items a parameter may be read from (loaded, not constant): the horizons. */
    public ItemList2 getItemList() {
        return horizonItems;
    }

    public ItemList2 getSourceList() {
        return horizonItems;
    }

    /** The session's horizons, whose removals the horizon views follow. */
    public ItemList2 horizonEvents() {
        return horizonItems;
    }

    /** getHorizons, as the horizon editor lists them. */
    public ItemList2 dataSource() {
        return getHorizons();
    }

    /** The survey the views show. */
    public ViewerModel5 getSurvey() {
        return (ViewerModel5) currentSurvey.getValue();
    }

    /** The inline (x) and crossline (y) the views are at in the current survey. */
    public Float getXPosition() {
        return Float.valueOf(getSliceFor(((VolumeModel) getSurvey()).getGeometry().xAxis).getPosition());
    }

    public Float getYPosition() {
        return Float.valueOf(getSliceFor(((VolumeModel) getSurvey()).getGeometry().yAxis).getPosition());
    }

    /** The layer selection panel's choices: the volume products a layer's sample rows hold (ViewerModel4.name), and the
     *  horizons its depth-imaging rows hold (ViewerModel4.label); the latter shown while the survey has the feature. */
    public ItemList2 getSampleList() { return volumes; }
    public ItemList2 getWellList() { return getHorizons(); }
    public boolean hasSurvey(final SurveyType type) { return isFeatureEnabled(type.feature); }

    public ItemList2 getVolumes() {
        return volumes;
    }

    /** Callers name getVolumes also getVolumeSource. */
    public ItemList2 getVolumeSource() {
        return volumes;
    }

    /** The volume products as the volume layers show them. */
    public final VolumeModels volumeModels = new VolumeModels(this);

    /** The 3-D surveys' models (VolumeModel) among the session's data models; callers name it also getSelectedVolume. */
    public ObservableList getVolumeModels() {
        return ListenerBinder.attachFactory(models, VolumeModel.class);
    }

    public ObservableList getSelectedVolume() {
        return getVolumeModels();
    }

    /** Callers name getVolumeModels also getViews and getVolumeModelItems. */
    public ObservableList getViews() {
        return getVolumeModels();
    }

    public ObservableList getVolumeModelItems() {
        return getVolumeModels();
    }

    /** The session's model layers (AbstractViewModel3s: delivery data sets, kriging and ghost-horizon models). */
    public ItemList2 getFieldsLock() {
        return modelLayers;
    }

    /** The 2-D surveys' models (VolumeViewModel) among the session's data models. */
    public ObservableList getDatasets() {
        return ListenerBinder.attachFactory(models, VolumeViewModel.class);
    }

    public ItemList2 getProcesses() {
        return processes;
    }

    /** The wells (worldData) as the session reader looks them up. */
    public ItemList2 getModelSourceProvider() {
        return worldData;
    }

    /** Whether the views show depth (the display mode is a distance unit). */
    public boolean isDisplayModeZ() {
        return getDisplayMode() instanceof com.valrinix.experimental.seismic.DistanceUnit;
    }

    /** Whether the product can be shown in the views' vertical unit: in depth (hasTypeA) or in time (hasTypeB). */
    static boolean isDisplayable(final SeismicViewerModel model, final com.valrinix.experimental.viewer.model.volume.VolumeProduct product) {
        return model.isDisplayModeZ() ? product.hasTypeA() : product.hasTypeB();
    }

    /** The data models (the property volumes a low-frequency model takes its trends from), as the layer reader finds them. */
    public ItemList2 getPropertyModels() {
        return models;
    }

    /** The input views (getFieldsHolder), as the layer reader looks them up. */
    public ViewerCurveRegistry getInputModels() {
        return getFieldsHolder();
    }

    public LayerRegistry getLayerRegistry() {
        return worldData;
    }

    /** The well-view settings of the session by name, made on first request (as ProductViewSettings.namedSetting). */
    public synchronized com.valrinix.experimental.viewer.ProductViewSettings getWellModel(String name) {
        return (com.valrinix.experimental.viewer.ProductViewSettings) wellViews.computeIfAbsent(name, k -> new com.valrinix.experimental.viewer.ProductViewSettings(this));
    }

    private final java.util.Map wellViews = new java.util.LinkedHashMap();

    /** The well-view settings (ProductViewSettings) by name, as the session writer (ModelRenderer) walks them. */
    public java.util.Map getWellViews() { return wellViews; }

    public ItemList2 getWorldData() {
        return worldData;
    }

    /** The session's pick sets (ViewerModel2, in time or depth) the horizons are compared with. */
    private final PickSetList seismicSets = new PickSetList();

    public ItemList2 getSeismicSets() {
        return seismicSets;
    }

    /** The pick sets, as the pick-set reader (SeismicImporter) names them. */
    public PickSetList getModelTree() {
        return seismicSets;
    }

    /** The current horizon (currentHorizon), as the formula panel picks its entries' horizon. */
    public ObservableValue getSelection() {
        return currentHorizon;
    }

    /** setSelection as the horizon actions name it (also execute). */
    public void apply(final ModelNode node) {
        setSelection(node);
    }

    public void execute(final ModelNode node) {
        setSelection(node);
    }

    /** setSelection, as the horizon panel's eraser buttons name it (the horizon's erase tool). */
    public void select(final ModelNode node) {
        setSelection(node);
    }

    /** Brings the tab (of the session's tab panes) that holds the component to the front. */
    public void select(final java.awt.Component component) {
        for (java.awt.Component c = component; c != null; c = c.getParent())
            if (c.getParent() instanceof javax.swing.JTabbedPane) ((javax.swing.JTabbedPane) c.getParent()).setSelectedComponent(c);
    }

    /** The display values new crossplot volume products start from (ViewerModel.apply). */
    public final ViewerModel defaultAppearance = new ViewerModel();

    /** Whether the session's settings may be used now (settingsEnabled). */
    public boolean isEnabled() {
        return Boolean.TRUE.equals(settingsEnabled.getValue());
    }

    /** The focused volume product, none while no volume is shown. */
    public com.valrinix.experimental.viewer.model.volume.VolumeProduct getVolume() {
        return (com.valrinix.experimental.viewer.model.volume.VolumeProduct) focusedProduct.getValue();
    }

    private final VolumeDisplay volumeDisplay = new VolumeDisplay(this);

    /** The item that shows or hides all the volume products (the volume list's head). */
    public VolumeDisplay getVolumeDisplay() {
        return volumeDisplay;
    }

    private final HorizonDisplay horizonDisplay = new HorizonDisplay(this);

    /** The item that shows or hides all the horizons (the horizon list's head). */
    public HorizonDisplay getPropertyItem() {
        return horizonDisplay;
    }

    /** The session's volume products (getVolumes). */
    public List<com.valrinix.experimental.viewer.model.volume.VolumeProduct> getProducts() {
        return (List) volumes.getElements();
    }

    /** The volume products as the session writer (ProductLoader2) lists them. */
    public List getHorizonProducts() {
        return getProducts();
    }

    /** The session's slice settings whose domain (getVolume) is the given axis (getSliceFor). */
    public SliceSettings getVolumeNamed(final CurveProvider axis) {
        return getSliceFor(axis);
    }

    public ItemList2 getFaultSet() {
        return faultSet;
    }

    public List getComponents() {
        return components.getElements();
    }

    /** The data views (components) as a list to look items up in. */
    public ViewItemList getItems() {
        return components;
    }

    /** The volumes (getVolumes), as the processing panel's input choices and product list follow them. */
    public ItemList2 getBusyFlag() {
        return volumes;
    }

    /** The data models (models: wells and loaded products), as the processing panel picks its product among them. */
    public ItemList2 getAxisList() {
        return models;
    }

    /** The items (getItems), whose changes the well-tie panel prunes its wells on. */
    public ViewItemList getFilterState() {
        return components;
    }

    public void addDataView(NamedModelItem view) {
        components.addItem(view);
    }

    /** The folder of the active session file, or "" when none is open. */
    public String getBasePath() {
        final File active = files.getActive();
        return active == null || active.getParent() == null ? "" : active.getParent();
    }

    public SessionFiles getFiles() {
        return files;
    }

    public ItemList2 getPendingEdits() {
        return pendingEdits;
    }

    public WellViewModel getWellViewModel() {
        return wellViewModel;
    }

    /** The default style of the session's well curve models. */
    public DisplaySettings getRangeModel() {
        return curveStyle;
    }

    /** The well import panel's names: the display settings panel (its header), the markers model (its summary) and the
     * curve style (its body). */
    private final ViewFactory2 infoView = new ViewFactory2(this);
    public ModelInfoPanel getButtonModel() { return (ModelInfoPanel) infoView.getValue(); }
    public WellViewModel getSummaryModel() { return getWellViewModel(); }
    public DisplaySettings getDetailModel() { return getRangeModel(); }

    public ItemList2 getPicks() {
        return picks;
    }

    /** The selected node of the session's tree (setSelection), as the hover panel names it while it is on. */
    public ModelNode getSelectedNode() {
        return (ModelNode) selectedItem.getValue();
    }

    /** Selects the given node of the session's tree (none for null). */
    public void setSelection(final ModelNode node) {
        final ModelNode old = (ModelNode) selectedItem.getValue();
        selectedItem.setValueNotify(node);
        if (old != null && old != node) old.getValueProperty().setValueNotify(Boolean.FALSE);
        if (node != null) node.getValueProperty().setValueNotify(Boolean.TRUE);
    }

    /** Makes the node one of the session's tools: switched on it becomes the selection; switched off, no longer. */
    public void attachNode(final ModelNode node) {
        node.getValueProperty().addChangeListener(e -> {
            if (Boolean.TRUE.equals(node.getValueProperty().getValue())) setSelection(node);
            else if (selectedItem.getValue() == node) selectedItem.setValueNotify(null);
        });
    }

    /** The slice positions along the seismic kinds (one value per kind), as a picked location carries them. */
    public synchronized Collection getGatherSummaries() {
        final List values = new ArrayList();
        for (final Object entry : slices.entrySet()) {
            final Object domain = ((Map.Entry) entry).getKey();
            if (domain instanceof SeismicKind && domain != SeismicKind.NONE)
                values.add(ValueSource.create((CurveProvider) domain, ((SliceSettings) ((Map.Entry) entry).getValue()).getPosition()));
        }
        return values;
    }

    public Project getProject() {
        return project;
    }

    /** The project's folder of the given kind of data, where the panels' file dialogs open. */
    public File getLayer(final SurveyConstants kind) {
        return project.getFolder(kind);
    }

    public void setProject(final Project project) {
        this.project = surveyConfig = project;
        actionOwner.setValueNotify(project);
    }

    /** getAxisRange (the vertical axis), as the navigation menu names it. */
    public AxisRangeModel getZAxisRange() { return getAxisRange(); }

    /** The session's axis range of the displayed vertical unit (the display mode). */
    public AxisRangeModel getAxisRange() {
        return getAxisRangeFor(getDisplayMode());
    }

    /** The session's axis range of the given domain, made on first use. */
    public synchronized AxisRangeModel getAxisRangeFor(final CurveProvider domain) {
        AxisRangeModel range = (AxisRangeModel) axisRanges.get(domain);
        if (range == null) {
            range = new AxisRangeModel(domain);
            axisRanges.put(domain, range);
        }
        return range;
    }

    /** The axis range of the trace kind the given holder holds (getAxisRangeFor). */
    public AxisRangeModel createAxis(final ValueWrapper kind) {
        return getAxisRangeFor((CurveProvider) kind.getValue());
    }

    /** getAxisRangeFor, as the survey grid overlay (GridLayer) names it. */
    public AxisRangeModel getRange(final CurveProvider domain) {
        return getAxisRangeFor(domain);
    }

    /** The axis range of the given trace kind (getAxisRangeFor), as the section views name it; across it, the vertical one (getAxisRange). */
    public AxisRangeModel getStyle(final SeismicKind kind) {
        return getAxisRangeFor(kind);
    }

    public AxisRangeModel getCrossAxis() {
        return getAxisRange();
    }

    /** The vertical unit the views show (getDisplayMode), which the section and slice views follow (gatherListener, updates). */
    public SeismicUnit getUnit() {
        return getDisplayMode();
    }

    public final ObservableValue gatherListener = displayMode, updates = displayMode;

    /** getUnit as the slice layers name it. */
    public SeismicUnit getChunk() {
        return getDisplayMode();
    }

    /** The slice along the given kind of section (as BaseViewer.getStateFor). */
    public SliceSettings getStateFor(final SeismicKind kind) {
        return getSliceFor((CurveProvider) kind);
    }

    /** The slice along the given domain (getSliceFor), whose positions (getValues) a section steps through. */
    public SliceSettings nodeSource(final CurveProvider domain) {
        return getSliceFor(domain);
    }

    /** The slices along the current survey's inline (x) and crossline (y) axes; callers name them also getBaseline and getSecondaryBaseline. */
    public SliceSettings getBaselineX() {
        return getSliceFor(((VolumeModel) getSurvey()).getGeometry().xAxis);
    }

    public SliceSettings getBaselineY() {
        return getSliceFor(((VolumeModel) getSurvey()).getGeometry().yAxis);
    }

    /** getBaselineX/Y, as the remote viewer's inline/crossline picks (IndexUpdateListener) move them. */
    public SliceSettings firstIndexModel() { return getBaselineX(); }
    public SliceSettings secondIndexModel() { return getBaselineY(); }

    public SliceSettings getBaseline() {
        return getBaselineX();
    }

    public SliceSettings getSecondaryBaseline() {
        return getBaselineY();
    }

    /** The scale options of a view along the given axis: the session's slice position along it. */
    public SliceSettings toRange(final CurveProvider axis) {
        return getSliceFor(axis);
    }

    /** The domain the session's axis range of the given axis follows. */
    public CurveProvider getAxisCurve(final CurveProvider axis) {
        return getAxisRangeFor(axis).getSource();
    }

    /** getAxisCurve, as the axis bindings name it. */
    public CurveProvider getCurveFor(final CurveProvider axis) {
        return getAxisCurve(axis);
    }

    /** The slice along the given axis (getSliceFor), as the line handles name it. */
    public SliceSettings getAxisSetting(final CurveProvider axis) {
        return getSliceFor(axis);
    }

    /** The session's slice position along the given domain, made on first use. */
    public synchronized SliceSettings getSliceFor(final CurveProvider domain) {
        SliceSettings slice = (SliceSettings) slices.get(domain);
        if (slice == null) {
            slice = new SliceSettings(domain);
            slices.put(domain, slice);
        }
        return slice;
    }

    /** getSliceFor, as the dip-line handle names it. */
    public SliceSettings findAxis(final CurveProvider domain) {
        return getSliceFor(domain);
    }

    /** Callers name getSliceFor also getSliceSettings and getSettingsFor. */
    public SliceSettings getSliceSettings(final CurveProvider domain) {
        return getSliceFor(domain);
    }

    public SliceSettings getSettingsFor(final CurveProvider domain) {
        return getSliceFor(domain);
    }

    /** The session's slice settings of the given domain (getSliceFor), which a bound model follows. */
    public SliceSettings resolveSample(final CurveProvider domain) {
        return getSliceFor(domain);
    }

    /** The slice position along the vertical unit the views show. */
    public SliceSettings getSliceSettings() {
        return getSliceFor(getDisplayMode());
    }

    private final DisplayStyles styles = new DisplayStyles();

    public DisplayStyles getStyles() {
        return styles;
    }

    /** The sampling of the given domain: its session axis range (getAxisRangeFor, AxisRangeModel.toSeries). */
    public AxisRangeModel getSampleSet(final CurveProvider domain) {
        return getAxisRangeFor(domain);
    }

    /** The data range known along the given domain (a Range2, getRangeOf). */
    public Range2 getAvailableData(final CurveProvider domain) {
        return (Range2) getRangeOf(domain).getValue();
    }

    /** The data range known along the given domain (empty until set). */
    public synchronized ObservableValue getRangeOf(final CurveProvider domain) {
        ObservableValue range = (ObservableValue) dataRanges.get(domain);
        if (range == null) {
            range = new ObservableValue();
            dataRanges.put(domain, range);
        }
        return range;
    }

    /** focusedProduct, as the horizon settings panel names it. */
    public ObservableValue getSelectedVolumeHolder() {
        return focusedProduct;
    }

    /** getRangeProperty, as the horizon settings panel names it. */
    public ObservableValue getRangeHolder() {
        return getRangeProperty();
    }

    /** The data range along the vertical unit the views show now. */
    public ObservableValue getRangeProperty() {
        return getRangeOf(getDisplayMode());
    }

    /** getRangeProperty, as a 2-D line's segment group names the time range its pieces span. */
    public ObservableValue getSourceHolder() {
        return getRangeProperty();
    }

    /** getRangeProperty, as the path editors name the time range their pieces span. */
    public ObservableValue getDataSource() {
        return getRangeProperty();
    }

    public void setRangeOf(final CurveProvider domain, final Range2 range) {
        getRangeOf(domain).setValueNotify(range);
    }

    public ItemList2 getPolylines() {
        return polylines;
    }

    public ItemList2 getLines() {
        return lines;
    }

    /** The lines (SeismicLines), as the view reader finds the line a profile view follows. */
    public ItemList2 getSeismicLines() {
        return lines;
    }

    /** getLines, getPolylines and getModels as the image reader (GraphLoader2) names them. */
    public ItemList2 getLayerSet() {
        return lines;
    }

    public ItemList2 getCatalogSurvey() {
        return polylines;
    }

    public ItemList2 getViewerSettings() {
        return models;
    }

    public ItemList2 getPositionModels() {
        return positionModels;
    }

    static ItemList2 getSections(final SeismicViewerModel model) {
        return model.sections;
    }

    /** The node whose layers the views follow: the selected one. */
    static ValueWrapper getLayersOf(final SeismicViewerModel model) {
        return model.selectedItem;
    }

    /** The positions the grid of views centres its rows and columns on (unset: the inline and crossline baselines' own). */
    public final ObservableValue rowOrigin = new ObservableValue(), columnOrigin = new ObservableValue();

    /** The slices the grid's rows and columns step along: the inline and crossline baselines. */
    static SliceSettings rowAxis(final SeismicViewerModel model) { return model.getBaselineX(); }
    static SliceSettings columnAxis(final SeismicViewerModel model) { return model.getBaselineY(); }

    /** The selected node (selectedItem), as a titled model field binds to it. */
    static ValueWrapper getBindingSource(final SeismicViewerModel model) { return model.selectedItem; }

    static ValueWrapper enabledProperty(final SeismicViewerModel model) {
        return model.settingsEnabled;
    }

    /** Drops the volume the views focus on. */
    public void clearSelectedVolume() {
        focusedProduct.setValueNotify(null);
    }

    /** Makes the given volume the one the views focus on. */
    public void setSelectedVolume(final VolumeModel volume) {
        focusedProduct.setValueNotify(volume);
    }

    /** The product chosen per seismic kind (getValueFor), as the session writer saves it, and the products the loader
     * finds the saved ones among (getPrimaryItems). */
    public Map getHorizonMap() { return kindValues; }

    public ItemList2 getPrimaryItems() { return volumes; }

    /** The second product chosen per seismic kind (getSecondaryValueFor) among the volumes (getSecondaryItems), as the
     * session writer (ReportWriter: getMarkerMap) saves it and the loader (DataViewerLoader) reads it back. */
    private final Map secondaryValues = new HashMap();
    public Map getMarkerMap() { return secondaryValues; }
    public ItemList2 getSecondaryItems() { return volumes; }
    public synchronized ObservableValue getSecondaryValueFor(final SeismicKind kind) {
        ObservableValue value = (ObservableValue) secondaryValues.get(kind);
        if (value == null) {
            value = new ObservableValue();
            secondaryValues.put(kind, value);
        }
        return value;
    }

    /** The session's chosen items as the session writer (ReportWriter) and the loader (DataViewerLoader) name them,
     * each with the list it is chosen among: a volume, the lines shown by name, a second volume, a pick set, a fault
     * set, an annotation and a function. */
    public final ObservableValue inlineRange = new ObservableValue(), viewSelection = inlineRange,
        nameBinding = new ObservableValue(null, java.util.Collections.emptyList()),
        /** nameBinding, as the session writer (ReportWriter) lists the shown lines under it. */
        horizons = nameBinding,
        crosslineRange = new ObservableValue(), seriesSelection = crosslineRange,
        colorMap = new ObservableValue(), markerSelection = colorMap,
        notes = new ObservableValue(), vectorSelection = notes,
        annotationSelection = new ObservableValue(), kindSelection = annotationSelection,
        extraNotes = new ObservableValue(), domainSelection = extraNotes;
    public ItemList2 getSeriesItems() { return volumes; }
    public final ItemList2 seriesList = volumes, markerList = picks, vectorList = faultSet;
    public ItemList2 getDomainItems() { return functions; }

    /** The axis ranges (AxisRangeModels) and slice settings (SliceSettings) made so far, one per domain. */
    public synchronized Collection getSampleRenderers() { return new ArrayList(axisRanges.values()); }

    public synchronized Collection getSampleValues() { return new ArrayList(slices.values()); }

    /** The product chosen for the given seismic kind, made on first use. */
    public synchronized ObservableValue getValueFor(final SeismicKind kind) {
        ObservableValue value = (ObservableValue) kindValues.get(kind);
        if (value == null) {
            value = new ObservableValue();
            kindValues.put(kind, value);
        }
        return value;
    }

    /** The volumes offered for the given seismic kind (getValueFor holds the chosen one), made on first use. */
    public synchronized ItemList2 getSelectedVolumeList(final SeismicKind kind) {
        ItemList2 list = (ItemList2) kindVolumes.get(kind);
        if (list == null) {
            list = new ItemList2();
            kindVolumes.put(kind, list);
        }
        return list;
    }

    /** The sample domain the given domain stands for (NONE when it is no sample domain). */
    public static SeismicUnit unitOf(final CurveProvider domain) {
        return domain instanceof SeismicUnit ? ((SeismicUnit) domain).toSeismicUnit() : SeismicUnit.NONE;
    }

    /** The seismic kind the given domain stands for (NONE when it is no kind). */
    public static SeismicKind resolveKind(final CurveProvider domain) {
        return domain instanceof SeismicKind ? ((SeismicKind) domain).asKind() : SeismicKind.NONE;
    }

    /** The context-menu items of the active tool at the given point of a view (none when the tool offers none). */
    @Override
    public List getItemsAt(final int x, final int y) {
        final Object tool = activeTool.getValue();
        return tool instanceof IntRangeProvider ? ((IntRangeProvider) tool).getItemsAt(x, y) : null;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }

    // ---- Members as further callers name them ----
    /** Callers name models also getLayers, getRegistry and getLayerList. */
    public ItemList2<BaseViewerModel> getLayers() { return models; }
    /** The track layers (AbstractViewModel3: delivery, kriging, ghost horizon) among the models, as the session writer saves them. */
    public List getTracks() {
        final List tracks = new ArrayList();
        for (final Object m : models)
            if (m instanceof AbstractViewModel3) tracks.add(m);
        return tracks;
    }
    public ItemList2 getRegistry() { return models; }
    /** models, as the session reader resolves a processing's and a well's data model (ViewerModel5) by name. */
    public ItemList2 getSurveyValue() { return models; }
    public ItemList2 getLayerList() { return models; }
    /** Callers name resultBinding (the DataRequests) also getValue and entries. */
    public ItemList2 getValue() { return resultBinding; }
    /** resultBinding (getValue), as the 2-D product settings filter it. */
    public ItemList2 getTimeRange() { return resultBinding; }
    public final ItemList2 entries = resultBinding;
    /** resultBinding as the session writer (ModelWriter3) walks it. */
    public final Iterable<DataRequests> requests = resultBinding;
    /** Callers name volumes also getStackVolumes and getVolumeProducts. */
    public ItemList2 getStackVolumes() { return volumes; }
    public ItemList2 getVolumeProducts() { return volumes; }
    /** Callers name horizons also getSurfaces and getLevelList. */
    public ItemList2 getSurfaces() { return horizonItems; }
    public ItemList2 getLevelList() { return horizonItems; }
    /** Callers name showCrosshairs also flag, viewModel (whether the well panels draw the cursor line) and refreshEnabled (the scene viewer picks under the cursor while they show). */
    public final ObservableValue flag = showCrosshairs, viewModel = showCrosshairs, refreshEnabled = showCrosshairs;
    /** The session's cached volume products (Volume3DProducts) and cached view models (AbstractViewModel3s). */
    public final ItemList2 cachedProducts = new ItemList2(), cachedViews = new ItemList2();
    public ItemList2 getCache() { return cachedProducts; }
    static ItemList2 getCachedProducts(final SeismicViewerModel model) { return model.cachedProducts; }
    static ItemList2 cachedViews(final SeismicViewerModel model) { return model.cachedViews; }
    /** The session's display settings as the model writers save them. */
    public final DisplaySettings2 displaySettings = new DisplaySettings2(this);
    /** The session's annotations, functions, areas, gathers and seismic layers, as the loaders and writers list them. */
    public final ItemList2 annotations = new ItemList2(), functions = new ItemList2();
    public final ItemList2 kindList = annotations;
    /** The slice (a DataVolume) the horizon products are shown for; the section selection follows it. */
    public final ObservableValue horizonProducts = new ObservableValue();
    private final ItemList2 areas = new ItemList2(), gathers = new ItemList2(), seismicLayers = new ItemList2(), resultModels = new ItemList2(), viewModels = new ItemList2();
    public ItemList2 getAreas() { return areas; }
    public ItemList2 getGathers() { return gathers; }
    /** The process panels' names: the volumes a process may run on (getGatherList), its pick inputs (getDataSources) and those of one type (listFor). */
    public ItemList2 getGatherList() { return volumes; }
    public ItemList2 getDataSources() { return gathers; }
    public ObservableList listFor(ObservableList list, Class type) { return ListenerBinder.attachFactory(list, type); }
    public ItemList2 getSeismicLayers() { return seismicLayers; }
    public ItemList2 getResultModels() { return resultModels; }
    public ItemList2 getViewModels() { return viewModels; }
    /** The value range the range settings edit, and the depth it is read along. */
    public final ObservableValue lowerBound = new ObservableValue(), upperBound = new ObservableValue(), depthSource = new ObservableValue();
    /** The range settings' rows: the inline (lower) and crossline (upper) slice, each with the step count its field sets. */
    public final ObservableValue lowerValue = new ObservableValue(), upperValue = new ObservableValue();
    /** The gather settings' row: the gather's own slice (its spinner), the axis it runs along, the trace count its field
     *  sets with the step count, and the trace kind it is read along (depthSource). */
    public final SliceSettings sliceSettings = new SliceSettings();
    public final ObservableValue modeField = ObservableValue.ofValue(com.valrinix.experimental.ModeType.INLINE);
    public final ObservableValue valueField = new ObservableValue(), levelField = new ObservableValue(), sourceValue = depthSource;
    public SliceSettings getLowerLevel() { return getBaselineX(); }
    public SliceSettings getUpperLevel() { return getBaselineY(); }
    /** Callers name displaySettings also info. */
    public final DisplaySettings2 info = displaySettings;
    /** Callers name models also sourceLayers and getPrimaryList, and createModel also openFile. */
    public final ItemList2 sourceLayers = models;
    /** Callers name wavelets also itemMap. */
    public final ItemList2 itemMap = wavelets;
    public ItemList2 getPrimaryList() { return models; }
    /** The items heading the survey list (SurveyDisplay over models); the linked project's surveys stand in the same list. */
    private final SurveyDisplay surveyData = new SurveyDisplay(models), linkedSurveyData = new SurveyDisplay(models);
    public SurveyDisplay getSurveyData() { return surveyData; }
    public SurveyDisplay getLinkedSurveyData() { return linkedSurveyData; }
    public ViewerModel5 openFile(final File file) throws java.io.IOException { return createModel(file); }
    /** The data model the views show (defaultValue's value): the one layer the translucent layer painter draws. */
    public Object getGather() { return defaultValue.getValue(); }

    /** The vertical unit the views show (getDisplayMode), as the translucent layer painter compares a layer's with it. */
    public SeismicUnit getDataType() { return getDisplayMode(); }

    /** Callers name defaultValue also modelValue. */
    public final ObservableValue modelValue = defaultValue;
    /** Callers name seismicSets (the pick sets) also getModelList, worldData also getItemContainer, volumes also getProductList. */
    public ItemList2 getModelList() { return seismicSets; }
    /** The lists the 3-D viewer (SeismicViewerPresenter) shows a layer for each item of: the volumes (getSurveyProperty),
     * the pick sets (getSliceProperty), the selections (getStateProperty) and the data models, wells and loaded layers (getDataProperty). */
    public ItemList2 getSurveyProperty() { return volumes; }
    public ItemList2 getSliceProperty() { return seismicSets; }
    public ItemList2 getStateProperty() { return selections; }
    public ItemList2 getDataProperty() { return models; }
    /** The data views (DataViewModels), as the 3-D viewer's volume panel shows a slice for each. */
    public ItemList2 getSelectionProperty() { return components; }
    /** The 3-D viewer's tool bar: the lines (PolylineModels) its sections follow (getSectionProperty, chosen into sectionMode; drawn
     * through getColorProperty) and its boundaries (getBoundaryProperty, chosen into timeUnit); the pick positions it marks (getSizeProperty). */
    public final ObservableValue sectionMode = new ObservableValue(), timeUnit = new ObservableValue();
    public ItemList2 getSectionProperty() { return polylines; }
    public ItemList2 getColorProperty() { return polylines; }
    public ItemList2 getBoundaryProperty() { return polylines; }
    public ItemList2 getSizeProperty() { return positionModels; }
    /** Views along the chosen boundary, the chosen section line and the default line (the track), whose slices the 3-D scene outlines. */
    public final ActionBase boundaryLine = ActionBase.fromSource(() -> new PolylineData(this, timeUnit)),
        sectionLine = ActionBase.fromSource(() -> new PolylineData(this, sectionMode)),
        trackLine = ActionBase.fromSource(() -> new PolylineData(this, defaultModelHolder));
    /** The inline/crossline slice positions (getSliceFor the current survey's x/y axis) and the vertical one (getSliceSettings). */
    public ValueWrapper getInlineProperty() { return surveySlice(true); }
    public ValueWrapper getCrosslineProperty() { return surveySlice(false); }
    public SliceSettings getTimeProperty() { return getSliceSettings(); }
    private ValueWrapper surveySlice(boolean inline) {
        return Thunk.defaultOptions().flatMap(currentSurvey, s -> s instanceof VolumeModel ? (inline ? getBaselineX() : getBaselineY()).positionSample : ObservableValue.empty());
    }
    /** trackedItems (itemSource), as the model viewer binds to it. */
    public ItemList2 getItemSource() { return itemSource; }
    public ItemList2 getItemContainer() { return worldData; }
    public ItemList2 getProductList() { return volumes; }
    /** The products a volume renderer keeps a layer for (the session's volume products). */
    public ItemList2 getDisplayModel() { return volumes; }
    /** The volume products a horizon may pick on (its productHolder), as the horizon shift panel offers them. */
    public ItemList2 getOptions() { return volumes; }
    /** The products the single-volume viewers draw (focusedProduct), as they name it. */
    public final ObservableValue volumeSet = focusedProduct, renderSource = focusedProduct;
    /** focusedProduct, as the horizon settings page's map draws the focused volume product. */
    public final ObservableValue volumeSelection = focusedProduct;
    /** The key of the slice those viewers drag: the vertical unit the views show (displayMode). */
    public final ObservableValue layerName = displayMode, layerKey = displayMode;

    /** The slice settings along the unit the key holds now. */
    public SliceSettings getLayer(final ObservableValue key) {
        return getSliceFor((CurveProvider) key.getValue());
    }

    /**
     * The products a volume renderer draws, in the session's order: for a slice view the session's volume products,
     * else the product (or products) the given value holds; of them those whose channel (channel.f(product), a
     * Boolean value) is true. A product's channel is made once and followed from then on.
     */
    public ValueWrapper deriveProductList(final ValueWrapper given, final boolean slice, final fj.F channel) {
        final Map channels = new java.util.WeakHashMap();
        final Thunk[] result = new Thunk[1];
        result[0] = Thunk.defaultOptions().create(() -> {
            Object held = slice ? volumes.getElements() : given.getValue();
            List drawn = new ArrayList();
            for (Object product : held instanceof Collection ? (Collection) held : held == null ? Collections.emptyList() : Collections.singletonList(held)) {
                ValueWrapper on;
                synchronized (channels) {
                    on = (ValueWrapper) channels.get(product);
                    if (on == null) {
                        channels.put(product, on = (ValueWrapper) channel.f(product));
                        result[0].addDependencies(new ChangeSource[] { on });
                    }
                }
                if (Boolean.TRUE.equals(on.getValue()))
                    drawn.add(product);
            }
            return drawn;
        }, new ChangeSource[] { slice ? volumes : given });
        return result[0];
    }
    /** Callers name volumes also productList, and changeValue (the location the views follow) also fallback. */
    public final ItemList2 productList = volumes;
    public final ObservableValue fallback = changeValue;
    /** The pick set (a ViewerModel2) new picks go to; per unit, the one picks of that unit go to: the active one when of that unit, else the first of that unit. */
    public final ObservableValue activeAnnotation = new ObservableValue();
    public ViewerModel2 getActiveAnnotation() { return (ViewerModel2) activeAnnotation.getValue(); }
    /** The pick set points of the unit are added to (getViewerFor), the unit's default set made first if there is none. */
    public ViewerModel2 getFaultStore(final SeismicUnit unit) {
        ViewerModel2 set = getViewerFor(unit);
        if (set == null) {
            set = new ViewerModel2(unit, this);
            set.setName(ViewerModel2.labelOf(unit));
            ModelUtils.updateItem(set, seismicSets);
        }
        return set;
    }
    /** Ends the edits of horizon sets (activeHorizonSets), so that what is saved next holds them. */
    public void commitEdits() { activeHorizonSets.setValueNotify(Collections.emptyList()); }
    public ViewerModel2 getViewerFor(final SeismicUnit unit) {
        final ViewerModel2 active = getActiveAnnotation();
        if (active != null && unit.equals(active.getUnit())) return active;
        return setOfUnit(unit);
    }
    /** The pick set among seismicSets whose unit is the given one, or null. */
    private ViewerModel2 setOfUnit(final Object unit) {
        for (final Object set : seismicSets.getElements()) if (unit.equals(((ViewerModel2) set).getUnit())) return (ViewerModel2) set;
        return null;
    }
    /** The colour of the pick set picks of the unit go to (getViewerFor); none without one. */
    public ValueWrapper colourFor(final SeismicUnit unit) {
        final ViewerModel2 set = getViewerFor(unit);
        return set == null ? com.valrinix.util.ConstantProperty.getNull() : set.colour;
    }
    /** The session's horizons picked in the unit (a List of Horizon), following the horizon list. */
    public ValueWrapper getHorizonValue(final SeismicUnit unit) {
        return Thunk.defaultOptions().create(() -> {
            final List found = new ArrayList();
            for (final Object h : horizonItems.getElements())
                if (h instanceof com.valrinix.experimental.viewer.model.horizon.Horizon && unit.equals(((com.valrinix.experimental.viewer.model.horizon.Horizon) h).getUnit())) found.add(h);
            return found;
        }, new ChangeSource[] { horizonItems });
    }
    /** Callers name viewModels (the AbstractViewModel3s) also getDataSet. */
    public ItemList2 getDataSet() { return viewModels; }
    /** The session's volume view products (VolumeViewProducts). */
    private final ItemList2 volumeViews = new ItemList2();
    static ItemList2 getVolumeViews(final SeismicViewerModel model) { return model.volumeViews; }
    /** The cached products and volume views (a Set) left out of the volume product lists; isIncluded tells the rest. */
    public final ObservableValue productCache = new ObservableValue(null, Collections.emptySet());
    static boolean isIncluded(final SeismicViewerModel model, final Object product) {
        return !((java.util.Set) model.productCache.getValue()).contains(product);
    }
    /** The horizon layers (ViewerModel4s) among the session's models (getLayerList). */
    static List getTerms(final SeismicViewerModel model) {
        final List terms = new ArrayList();
        for (final Object m : model.models.getElements()) if (m instanceof ViewerModel4) terms.add(m);
        return terms;
    }
    /** The session (a SessionData) the tree shows as active, and the ones selected (a List). */
    public final ObservableValue activeSession = new ObservableValue(), selectedSessions = new ObservableValue(null, Collections.emptyList());
    /** Callers name processes also getModelState; positionModels also seismicList; horizons also horizonList;
     * worldData (the wells) also wellList; models also getViewerModels and getViewers; components also getEntries. */
    public ItemList2 getModelState() { return processes; }
    public ItemList2 seismicList() { return positionModels; }
    public ItemList2 horizonList() { return horizonItems; }
    /** HorizonModel: the horizons a new horizon joins. */
    public com.valrinix.util.ItemCollection getSelectedItem() { return horizonItems; }
    public ItemList2 wellList() { return worldData; }
    public ItemList2 getViewerModels() { return models; }
    public List<BaseViewerModel> getViewers() { return models.getElements(); }
    public List<com.valrinix.experimental.DataViewModel> getEntries() { return components.getElements(); }
    public List<SeismicPositionModel> getHorizonProducts2() { return positionModels.getElements(); }
    /** Callers name curveSetValue also curveSettings, sceneViewerHolder also sceneValue, resultBinding also dataRequests. */
    public final ActionBase curveSettings = curveSetValue, sceneValue = sceneViewerHolder;
    public final ItemList2 dataRequests = resultBinding;
    /** Callers name getLayer(SurveyConstants) also getDefaultFolder and getDirectory, getViewerFor also layerFor, hasFeature also contains. */
    public File getDefaultFolder(final SurveyConstants kind) { return getLayer(kind); }
    public File getDirectory(final SurveyConstants kind) { return getLayer(kind); }
    public ViewerModel2 layerFor(final SeismicUnit unit) { return getViewerFor(unit); }
    /** The pick set on a line's numbering (CMP, shot or receiver), as getViewerFor finds the set of a unit. */
    public ViewerModel2 layerFor(final com.valrinix.experimental.LocatedSample2 unit) { return setOfUnit(unit); }
    /** What a line view shows for a numbering of the line: the numbering itself, the view lays the line out along it. */
    public com.valrinix.experimental.LocatedSample2 viewFor(final com.valrinix.experimental.LocatedSample2 unit) { return unit; }
    public boolean contains(final FeatureFlag feature) { return hasFeature(feature); }
    /** Callers name horizons also getPanels, unitOf also resolveUnit, resolveKind also unwrap. */
    public ItemList2 getPanels() { return horizonItems; }
    public static SeismicUnit resolveUnit(final CurveProvider domain) { return unitOf(domain); }
    public static SeismicKind unwrap(final CurveProvider domain) { return resolveKind(domain); }
    /** Places the image on the session's views (getImageList). */
    public void add(final SliceImageView image) { images.addItem(image); }
    /** Callers name cachedProducts also getProductRegistry (and getModel, as the delivery panel removes products from it), and createModel also loadVolume. */
    public ItemList2 getProductRegistry() { return cachedProducts; }
    public ItemList2 getModel() { return getProductRegistry(); }
    public ViewerModel5 loadVolume(final File file) throws java.io.IOException { return createModel(file); }
    /** Callers name horizons also getActiveGeometry (a product's horizon parameters), volumes also getDefaults (its volume parameters). */
    public ItemList2 getActiveGeometry() { return horizonItems; }
    public ItemList2 getDefaults() { return volumes; }
    /** The lists a product's channels (the axis options), its range (levelOptions) and a gather set's input (the layer list) are chosen from, as the session reader names them. */
    public ItemList2 getSeismicChannels() { return getAxisOptions(); }
    public ItemList2 getRanges() { return levelOptions; }
    /** The lists the residual-moveout panel picks its inputs from: the axis options (its two inputs), the value options (its reference) and levelOptions (auxiliaryOptions). */
    public ItemList2 getInputOptions() { return getAxisOptions(); }
    public ItemList2 getReferenceOptions() { return getValueOptions(); }
    public final ItemList2 auxiliaryOptions = levelOptions;
    public SessionModelList getSettings() { return (SessionModelList) models; }
    /** Callers name getRangeModel also getUnits, and getWellViewModel also getDefaultStyle (as a curve model takes them). */
    public DisplaySettings getUnits() { return curveStyle; }
    public WellViewModel getDefaultStyle() { return wellViewModel; }

    /** The markers model (getWellViewModel), whose entries the curve view's flattening marker is chosen from. */
    public WellViewModel getViewSettings() { return wellViewModel; }
    /** The markers model as the curve viewer's edit check box shows (show) and hides it (getStatus), and the switch it binds (effects.enabledValue()). */
    public WellViewModel getStatus() { return wellViewModel; }
    public final WellViewModel effects = wellViewModel;

    /** The volumes (getVolumes), as the scene reader finds a volume's view context by the volume's name. */
    public ItemList2 getLayerMap() { return volumes; }
    /** Callers name lines also getLineSource, positionModels also getStore, volumes also getLayerHolder. */
    public ItemList2 getLineSource() { return lines; }
    public ItemList2 getStore() { return positionModels; }
    public ItemList2 getLayerHolder() { return volumes; }
    public ItemList2 getVolumeHolder() { return volumes; }
    /** Callers name polylines also getDataHolder, and fileProducts also getFieldItems. */
    public ItemList2 getDataHolder() { return polylines; }
    /** polylines, as the polylines' save panels name the list their item belongs to. */
    public ItemList2 getViewContext() { return polylines; }
    public ItemList2 getLayerSettings() { return polylines; }
    public ItemList2 getFieldItems() { return fileProducts; }
    /** Callers name volumes also getVolumeItems and getVolumeSelection (the volume import panel's list). */
    public ItemList2 getVolumeItems() { return volumes; }
    public ItemList2 getVolumeSelection() { return volumes; }
    /** Callers name components (the data views) also getContextModel, and addDataView also applyState. */
    public ItemList2 getContextModel() { return components; }
    public void applyState(final com.valrinix.experimental.DataViewModel view) { addDataView(view); }
    /** Callers name positionModels (the sub-volumes a product's spectrum parameter takes) also getValueOptions and getSpectrums. */
    public ItemList2 getValueOptions() { return positionModels; }
    public ItemList2 getSpectrums() { return positionModels; }
    /** Callers name changeValue also seismicValue, sampleHolder also productHolder, curveSetValue also drawState,
     * and spaceSource (as the angle-mute process takes its projection) also volumeState and context. */
    public final ObservableValue seismicValue = changeValue, volumeState = spaceSource, context = spaceSource;
    public final ActionBase productHolder = sampleHolder, drawState = curveSetValue;
    /** Callers name resultModels (the RMOProducts) also getSurveyInfo. */
    public ItemList2 getSurveyInfo() { return resultModels; }
    /** Callers name getValueFor (the product chosen for a kind, which a kind's section draws) also getSamplerFor and getSourceFor. */
    public ObservableValue getSamplerFor(final SeismicKind kind) { return getValueFor(kind); }
    public ObservableValue getSourceFor(final SeismicKind kind) { return getValueFor(kind); }
    /** The dual view's names: the location its side view's slice range follows (changeValue), the horizons it draws
     * (getHorizons), and a source's value while the flag (a Boolean value) that pick gives for it is set, else none
     * (whenNone: the flag while the source holds nothing). */
    public final ObservableValue sliceRange = changeValue;
    /** Whether the dual view's slice follows that location (showCrosshairs, as its range listener reads it). */
    public final ObservableValue enabledValue = showCrosshairs;
    public ItemList2 getHorizonModel() { return getHorizons(); }
    /** deriveValue, as the gather sections name it. */
    public Thunk createSource(final ValueWrapper source, final boolean whenNone, final fj.F pick) { return deriveValue(source, whenNone, pick); }
    public Thunk deriveValue(final ValueWrapper source, final boolean whenNone, final fj.F pick) {
        final Thunk flag = Thunk.defaultOptions().fold(source, Boolean.valueOf(whenNone), pick);
        return Thunk.defaultOptions().zipWith(source, flag, (fj.F2) (v, on) -> Boolean.TRUE.equals(on) ? v : null);
    }
    /** Callers name units also unitsValue. The kind of section (a ViewType) the offset views (ViewerContext) follow: inline or crossline. */
    public final ObservableValue unitsValue = units, selectionProperty = new ObservableValue(null, ViewType.INLINE);
    /** The slices the offset views (ViewerContext) lie around, for inline and crossline sections, and the step between the views (none: each slice's own). */
    public final SliceSettings primaryScaleFactory = new SliceSettings(), secondaryScaleFactory = new SliceSettings();
    public final ObservableValue defaultScale = new ObservableValue();
    /** The product view's own inline and crossline slices (ModelSupplier's ProductViewSource), aligned or not with the session's (getBaselineX/Y). */
    private final SliceSettings productSlices = new SliceSettings(), productSettings = new SliceSettings();
    static SliceSettings productSourceOf(final SeismicViewerModel model) { return model.productSlices; }
    /** The session's volumes (their list), as the volume bricks pick their product from it. */
    public final ValueWrapper productSource = volumes.asSource();
    static SliceSettings productSettingsOf(final SeismicViewerModel model) { return model.productSettings; }
    /** The column source of its list editors' rows (ItemRendererFactory): the data models their combos pick from. */
    public ObservableList getLayout() { return models; }
    /** What the model's listeners reach it by. A change to one of its items: the session holds changes not saved yet. */
    static void onModelChanged(final SeismicViewerModel model) { model.changeFlag.setValueNotify(Boolean.TRUE); }
    /** Switches whether the item menus leave out the session, delete and export actions (hideCategories). */
    public void toggleFlagN() { toggle(hideCategories); }
    /** Switches whether the line views show their line on the map (visibilityProperty). */
    public void toggleFlagO() { toggle(visibilityProperty); }
    private static void toggle(final ObservableValue v) { v.setValueNotify(Boolean.valueOf(!Boolean.TRUE.equals(v.getValue()))); }
    /** Its state changed: those following its items are told (changeSupport). */
    static void handleStateChange(final SeismicViewerModel model) { model.changeSupport.fire(); }
    /** The data ranges (CurveProvider to Range2) found in its volumes; RefreshScheduler pushes them into getRangeOf. */
    public final ObservableValue cachedVolumes = new ObservableValue(null, Collections.emptyMap());
    private final javax.swing.event.ChangeListener rangeRefresher = new RefreshScheduler(this);
    static ObservableValue cachedVolumesOf(final SeismicViewerModel model) { return model.cachedVolumes; }
    /** The listener a flattening's seismic choice tells: the ranges are pushed again. */
    static javax.swing.event.ChangeListener listenerOf(final SeismicViewerModel model) { return model.rangeRefresher; }
    /** The views of its product types (getFieldsHolder), recomputed when its lists change. */
    static ObservableList fieldsOf(final SeismicViewerModel model) { return model.fieldsHolder.itemProperty; }
    /** The header panel's value rows follow sampleMap (a row per seismic kind). */
    public final ObservableValue listHolder = sampleMap;
    /** The products (volume products and horizons) and the data models (surveys) the value panel shows a row for. */
    private final ProductSet productSet = new ProductSet(new ObservableList[] { volumes, horizonItems }, resultModels);
    public ProductSet getProductSet() { return productSet; }
    public ItemList2 getVolumeSet() { return models; }
    /** Takes the image off the session's views. */
    public void removeImage(final SliceImageView image) { images.removeItem(image); }
    /** The model is the session its views and layers ask for (getSession), and resolves the session's folders (getPathBuilder). */
    public SeismicViewerModel getSession() { return this; }
    public SeismicViewerModel getPathBuilder() { return this; }
    public File resolve(final SurveyConstants kind) { return getLayer(kind); }
    /** The value of the kind at the selected point (selectionValue), as the value panel's rows show it. */
    @Override
    public com.valrinix.experimental.GeoValue lookupAt(final SeismicKind kind) {
        final Object source = selectionValue.getValue();
        return source instanceof com.valrinix.experimental.SeismicSource ? ((com.valrinix.experimental.SeismicSource) source).lookupAt(kind) : null;
    }
    /** A value of the kind in the unit of the kind it stands for (resolveKind); unchanged when the units do not convert. */
    public static double convertValue(final SeismicKind kind, final double value) {
        final javax.measure.converter.UnitConverter c = com.valrinix.experimental.interpolation.NamedUnit.convert(kind, resolveKind(kind));
        return c == null ? value : c.convert(value);
    }
    /** A value of the unit in the sample domain it stands for (unitOf); unchanged when the units do not convert. */
    public static double convertValue(final SeismicUnit unit, final double value) {
        final javax.measure.converter.UnitConverter c = com.valrinix.experimental.interpolation.NamedUnit.convert(unit, unitOf(unit));
        return c == null ? value : c.convert(value);
    }
    /** Callers name getWellModel (a named window's settings) also getLayer(String). */
    public com.valrinix.experimental.viewer.ProductViewSettings getLayer(final String name) { return getWellModel(name); }
    /** The volume products the process forms offer as a process's input. */
    public ObservableList getStyleValues() { return getVolumes(); }
    /** Callers name settings (the map view's ViewerSettings) also viewBinding. */
    public final ActionBase viewBinding = settings;
    /** The session's axis range (getAxisRangeFor) of each domain the given value holds. */
    public Thunk derive(final ValueWrapper domain) { return domain.map(new SampleMapper(this)); }
    /** The vertical axis range (getAxisRange), whose extent the crosshair runs down. */
    public AxisRangeModel getLineStyle() { return getAxisRange(); }

    // ---- The hover panel's names (HoverInfoProvider) ----
    /** The products a trace location shows (the volumes), the gathers (the gather picks), the horizons, the location the
     * views follow (changeValue) and the vertical display unit whose change relabels the readouts (displayMode). */
    public final ValueWrapper singleSource = Thunk.defaultOptions().filterWith(volumes, fj.Function.identity()),
        gatherSource = Thunk.defaultOptions().filterWith(com.valrinix.util.ListenerBinder.attachFactory(picks, com.valrinix.experimental.viewer.model.picks.GatherSetProduct.class), fj.Function.identity()),
        horizonList = Thunk.defaultOptions().filterWith(horizonItems, fj.Function.identity()), fieldsSource = changeValue;
    public final ChangeSource unitChange = displayMode;
    /** The products a trace location shows (singleSource), as the location panel's combo offers them. */
    public ValueWrapper getLocationItems() { return singleSource; }
    /** The models (wells among them) whose curves the hover panel reads for the nearest well. */
    public final ItemList2 wellSource = models;
    /** A value on a vertical axis of the given unit or kind as the readouts show it (whole units of the axis). */
    public static float scaledValue(final CurveProvider type, final float position) { return position; }
    /** resolveKind, as the hover panel labels a sample kind. */
    public static SeismicKind kindOf(final CurveProvider type) { return resolveKind(type); }
    /** The selection panels' lists: the products shown side by side (in the main panel those picked in the product
     *  list) and the seismic kinds shown for each, in the main and in the alternate panel. */
    public final ObservableValue primaryItems = selectedItems, alternateItems = new ObservableValue(null, Collections.emptyList()),
        primarySeismics = new ObservableValue(null, Collections.emptyList()), alternateSeismics = new ObservableValue(null, Collections.emptyList());
    /** What the comparison headers repaint on: in the alternate panel the inline and crossline ranges; in the main one
     *  each view's picked products and its drawn (focusedProduct) or compared (selectionPair) product. */
    public final ObservablePair sectionPair = new ObservablePair(inlineRange, crosslineRange);
    public ObservablePair getPrimaryView() { return new ObservablePair(selectedItems, focusedProduct); }
    public ObservablePair getSecondaryView() { return new ObservablePair(selectedItems, selectionPair); }
    /** The layer of a seismic kind: its changeSource is the product chosen for the kind (getValueFor). */
    public SeismicKindLayer getSeismicLayer(SeismicKind kind) { return new SeismicKindLayer(getValueFor(kind)); }
    /** What the curve overlays redraw on: the session's selected item (selectedItem, set by setSelection). */
    public ObservableValue getDisplayOptions() { return selectedItem; }
}
