package com.valrinix.experimental.viewer.model.horizon;



import com.valrinix.experimental.viewer.HorizonValueFunction;
import com.valrinix.SurveyConstants;
import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.experimental.SeismicLine;
import com.valrinix.experimental.InlineOption;
import com.valrinix.experimental.KrigingInterpolator;
import com.valrinix.experimental.PlanePoint;
import com.valrinix.experimental.NullNode;
import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.GeoValue;
import com.valrinix.experimental.SeismicSource;
import com.valrinix.experimental.KeyedSurveyMap;
import com.valrinix.experimental.SharedSingleton;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.horizon.AttributeKind;
import com.valrinix.experimental.viewer.model.horizon.HorizonWriter;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.FunctionFactory;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.interpolation.NaNFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.CellListener;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.sample.FloatSeries;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.sample.GridField;
import com.valrinix.experimental.sample.SampledVolume;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.SlicedGrid2;
import com.valrinix.experimental.sample.SparseGrid;
import com.valrinix.experimental.sample.ArraySeries;
import com.valrinix.experimental.sample.ValueWriter3D;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.IdentityFunction;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.seismic.Volume3D;
import com.valrinix.experimental.seismic.Volume4D;
import com.valrinix.experimental.viewer.ContextMenuBuilder;
import com.valrinix.experimental.viewer.model.BaseViewerAction;
import com.valrinix.experimental.viewer.model.ViewerModel2;
import com.valrinix.experimental.viewer.model.ViewerModel;
import com.valrinix.experimental.viewer.model.ViewerModelCache;
import com.valrinix.experimental.viewer.model.ModelNode;
import com.valrinix.experimental.viewer.model.ViewerCurveRegistry;
import com.valrinix.experimental.viewer.model.ViewerModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ValueProvider;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.ModelEntry;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.NamedThreadFactory;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ListenerBinder;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.math.EmptyGraph;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import fj.F;
import fj.F2;
import fj.data.Either;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeListener;

public
abstract class Horizon
	extends BaseViewerAction
	implements ValueProvider
{
	static private final ThreadGroup threadGroup;

	/** Run-time switch the horizon classes read; off unless set. */
	public static boolean debugFlag;

	/** Whether the horizon holds edits not yet saved to its file. */
	private volatile boolean modified;

	public boolean isVisible() {
		return ((Boolean) visibleValue.getValue()).booleanValue();
	}

	/** As the section's horizon tool names them: whether it picks on the horizon (the selected, editable one) and
	 * the horizon's node at a trace, none where the horizon has none (getIndex). */
	public boolean getGather() {
		return isSelected() && isEditable();
	}

	public SeismicSource lookupAt(SeismicSource trace) {
		return getIndex(trace);
	}

	public boolean isSelected() {
		return ((Boolean) selectedProperty.getValue()).booleanValue();
	}

	/** Whether the horizon is drawn, as the value the views follow. */
	public ObservableValue visibility() {
		return visibleValue;
	}

	/** The unit of the horizon's values (its time or depth type). */
	public SeismicUnit getUnit() {
		return getHorizonType();
	}

	/** The solid stroke of the horizon's line width. */
	public Stroke getStroke() {
		return (Stroke) strokeB.getValue();
	}

	/** Callers name getStroke also getLineStyle. */
	public Stroke getLineStyle() {
		return getStroke();
	}

	/** Callers name getLineThickness also getLineWidth. */
	public float getLineWidth() {
		return getLineThickness();
	}

	/** The thickness of the horizon's intersection, in samples. */
	public int getThickness() {
		return ((Integer) thicknessProperty.getValue()).intValue();
	}

	public void setVisible(final boolean visible) {
		visibleValue.setValueNotify(Boolean.valueOf(visible));
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(final boolean modified) {
		this.modified = modified;
	}

	/** setModified, as the session writer (once saved) and reader (once loaded) name it. */
	public void setFlag(final boolean modified) {
		setModified(modified);
	}

	/** setModified, as the horizon panel names it once a horizon is loaded. */
	public void setChanged(final boolean modified) {
		setModified(modified);
	}

	public void setFlagEnabled(final boolean modified) {
		setModified(modified);
	}

	/** setModified and isModified, as the session reader (ModelContext: setEditable) and writer (HorizonExporter:
	 * getLastFile) name them. */
	public void setEditable(final boolean modified) {
		setModified(modified);
	}

	public boolean getLastFile() {
		return isModified();
	}

	/** Whether the horizon may be edited (isEditable), as the session writer saves it for the reader's setEditable. */
	public String getSamples() {
		return Boolean.toString(isEditable());
	}

	/** Sets the modified state the horizon takes once saved (HorizonExporter: exportState). */
	public void setExportState(final boolean modified) {
		setModified(modified);
	}

	/** Line count and sample rate (Integer values) the session writer saves with the horizon's lines. */
	public final ObservableValue lineCount = new ObservableValue(), sampleRate = new ObservableValue();

	/** Sets the size (sizeProperty, getSize), as the session reader names it. */
	public void setFlag3(final float size) {
		sizeProperty.setValueNotify(Float.valueOf(size));
	}

	/** The horizon's extent on the map and limits of its values (double arrays), as the session reader (ModelContext)
	 * restores them; selections: the comparison models (ViewerModel2, of getSelectableModels) chosen for it. */
	public final ObservableValue boundsProperty = new ObservableValue(), limitsProperty = new ObservableValue(),
		selections = new ObservableValue("selections", Collections.emptyList());

	/** The models the horizon may be compared with (getSelectableModels), as the session reader looks them up. */
	public List getSelectable() {
		return getSelectableModels();
	}

	/** setFile and setHorizonType, as the session reader names them. */
	public void setSourceFile(final File file) {
		setFile(file);
	}

	public void setSeismicUnit(final SeismicUnit unit) {
		setHorizonType(unit);
	}

	/** The horizon's name and grid layout, as the session writer names them (the reader reads them back as its section
	 * name and grid type). */
	public String getIdentifier() {
		return getName();
	}

	public HorizonGridType getDataSet() {
		return getLayout();
	}

	/** Marks the horizon modified and its session as holding changes not saved yet (a seed point taken away). */
	public void commitChanges() {
		setModified(true);
		project.changeFlag.setValueNotify(Boolean.TRUE);
	}

	final private ExecutorService executor =
		new ThreadPoolExecutor(
			0, 1,
			60L, TimeUnit.SECONDS,
			new LinkedBlockingQueue(),
			new NamedThreadFactory(Horizon.strings[26], Horizon.threadGroup)
		);

	final protected SeismicViewerModel project;

	final protected ViewerLayerModel viewState;
	/** The horizon as the layer the views list it by (AbstractStyledLayer); hidden, it is switched off. */
	final com.valrinix.experimental.viewer.model.AbstractStyledLayer layer = this;

	public final ObservableValue horizonProperty = ObservableValue.ofValue(SeismicUnit.DEFAULT);
	/** Callers name horizonProperty (the horizon's unit: time or depth) also domainProperty. */
	public final ObservableValue domainProperty = horizonProperty;

	/** The horizon's current grid (a soft reference), set whenever its data change; views redraw on it. */
	public final ObservableValue unitsProperty = new ObservableValue();
	/** unitsProperty, as the 3-D drawing tool (HorizonView) and the layer lists (HorizonPropertyFunction: layerProperty) name it. */
	public final ObservableValue dataProperty = unitsProperty, layerProperty = unitsProperty;

	public final ValueWrapper horizonValue = horizonProperty.map(new HorizonValueFunction(this));

	public final ValueWrapper seismicValue;

	public ObservableValue sampleProperty = new ObservableValue(null, SeismicKind.ZERO_VALUE);
	/** The kind of the horizon's sample axis (ZERO_VALUE while it has none), as the 3-D pick layer names it. */
	public final ValueWrapper curveProp = sampleProperty.map(v -> v instanceof Series ? ((Series) v).getKind() : v);

	public final ObservableValue labelProperty = new ObservableValue();

	public final ObservableValue resultProperty = new ObservableValue();

	public final ObservableValue commentProperty = new ObservableValue();
	/** commentProperty, as the session writer and reader name it (saved with the author and date). */
	public final ObservableValue xAxisProperty = commentProperty;

	final public ObservableValue environmentProperty = new ObservableValue(null, System.getenv(Horizon.strings[9]));

	final public ObservableValue dateProperty = new ObservableValue(null, new Date().toString());

	final public ObservableValue enabledProperty = new ObservableValue(null, Boolean.valueOf(true));

	final public ObservableValue sizeProperty = new ObservableValue(Horizon.strings[11], Float.valueOf(200.0F));
	/** sizeProperty, as the session reader (ModelContext) names it. */
	public final ObservableValue sourceModel = sizeProperty;

	/**
	 * The volume product the horizon is displayed against.
	 */
	public final ObservableValue productHolder = new ObservableValue();

	public final ObservableValue styleProperty = new ObservableValue();
	/** Callers name styleProperty also style. */
	public final ObservableValue style = styleProperty;

	/** How the horizon is drawn; copied with its other display settings. */
	public final ObservableValue displayModeProperty = new ObservableValue();

	/** Fired when the horizon's values are edited in place (as on its propagated grid); views redraw on it. */
	public final ObservableValue stateProperty = new ObservableValue();
	/** stateProperty, as the horizon's raster painters (HorizonCurveView) name it. */
	public final ObservableValue valuesProperty = stateProperty;

	public final ObservableValue positionsHolder =
		ObservableValue.named(Horizon.strings[15]);

	public final ObservableValue processorHolder =
		ObservableValue.named(Horizon.strings[22]);
	/** The settings panel's names: processorHolder (the running processor) processorsProperty, positionsHolder (its
	 * operation) propagateKindProperty, productTypeProperty selectionsProperty, availableProductTypes executorProperty,
	 * toggleProperty (snap to the extremum) colorProperty and thresholdProperty (its window) stepProperty. */
	public final ObservableValue processorsProperty = processorHolder, propagateKindProperty = positionsHolder;

	public final Thunk		tableThunk	=
		new HasPreviewTask(this, new ChangeSource[] {resultProperty});

	protected final HorizonAttributeModel builder;

	private final ShiftProcessor
		nodeModel	=
		new ShiftProcessor(this);

	public final HorizonPropagator propagator = new HorizonPropagator(this);
	/** The propagator's switch, as the horizon panel's view toggles (one per horizon, one for all) bind it. */
	public final ObservableValue viewModeProperty = propagator.enabled;

	/** The propagation's progress, which the propagation painter repaints on as the horizon grows. */
	public final ObservableValue xAxisHolder = propagator.getProgress();

	public final ObservableValue activeProperty = new ObservableValue(null, Boolean.valueOf(true));
	/** activeProperty, as the settings panel's header check box names it. */
	public final ObservableValue sampleItems = activeProperty;
	/** The horizon's erase switch; the horizon panel's eraser button names it selectedHorizon, its listener sampleState. */
	public final HorizonEraseState editor = new HorizonEraseState(), selectedHorizon = editor, sampleState = editor;

	public final ObservableValue processorFlag =
		ObservableValue.namedWithDefault(Horizon.strings[14], Boolean.valueOf(true));
	/** The propagator's seed points, as the section samplers name them; processorFlag (overwrite values already
	 * picked) they name linkedProperty, and levelValue (the horizon's level on its sample axis) timeProperty, depthProperty and floatProp. */
	public final ObservableValue controlPointsProperty = propagator.pickedPoints, linkedProperty = processorFlag;
	public final ValueWrapper timeProperty, depthProperty, floatProp;

	final public ModelNode menuNode = new HorizonMenuActions(this);

	/** Whether the horizon is drawn in the views. */
	public final ObservableValue visibleValue = new ObservableValue(null, Boolean.TRUE);
	/** visibleValue, as the 3-D outline layer (ListFilterOwner) switches on it. */
	public final ObservableValue sampleTypeProperty = visibleValue;
	/** The same value under the name the layers and panels use. */
	public final ObservableValue visibleProperty = visibleValue;
	/** Whether the horizon is the selected one, that the layer actions act on; an invisible horizon is not. */
	public final ObservableValue selectedProperty = new ObservableValue(null, Boolean.FALSE);

	/**
	 * True if propagation should be used to construct the view.
	 */
	public final ObservableValue propagationFlag =
		new ObservableValue(Horizon.strings[13], Boolean.valueOf(true));
	/** propagationFlag, as the settings panel's option row names it. */
	public final ObservableValue hasProcessorProperty = propagationFlag;
	/** propagationFlag, as the session writer (HorizonExporter) and reader (ModelContext) name it. */
	public final ObservableValue propagatorProperty = propagationFlag;

	public final ValueWrapper enabledState =
		Thunk.combineAll(new ValueWrapper[] {visibleValue, Thunk.not(propagationFlag)});
	/** The horizon's enabled switch, as the settings panel's propagation controls name it. */
	public final ObservableValue enabledOverride = enabledProperty;

	public final ValueWrapper disabledState =
		Thunk.both(propagationFlag, Thunk.not(visibleValue));

	private final ChangeListener refreshListener = new RefreshListener(this);

	private final ChangeListener toggleListener = new ProductTypeListener(this);

	/**
	 * Thickness for horizon intersection (in samples).
	 */
	final public ObservableValue thicknessProperty = new ObservableValue(null, Integer.valueOf(5));
	/** thicknessProperty and the line colour (colorHolder) as the 3-D pick layer names them. */
	public final ObservableValue thicknessAux = thicknessProperty, colorProp = colorHolder;

	final public Action incrementAction = new IncrementCounterAction(this);

	final public Action decrementAction = new DecrementAction(this);

	final public Action recalculateAction = new RecalculateAction(this);

	final public Action rebuildAction = new RebuildAction(this);

	final public Map actionMap;

	public final ValueWrapper menuValue;

	public final ValueWrapper mappedMenuValue;

	/** The key bindings (actionMap) while the horizon is the selected one, else none. */
	public final ValueWrapper selectionProperty;

	private ObservableValue fileProperty;

	public final ValueWrapper fileValue;

	private File      lastFile;

	public final ObservableValue autoSaveProperty;

	public final ObservableValue extremumProperty;

	/** The same value under the name the session reader and the picking process use. */
	public final ObservableValue extremumKind;
	/** extremumProperty (peak or trough picked), the line colour and visibleValue, as the stroked horizon layers redraw on them. */
	public final ObservableValue troughHolder, propertiesHolder = colorHolder, visibilityHolder = visibleValue;

	public final ObservableValue toggleProperty;

	public final ObservableValue thresholdProperty;
	/** thresholdProperty, as the shape-apply action reads it. */
	public final ObservableValue thresholdValue;

	public final ValueWrapper strategy;

	public final ValueWrapper volumeProductValue;

	public final ValueWrapper primaryVolume;

	public final ValueWrapper secondaryVolume;

	/** The horizon's value interpolator (Either: left a ValueInterpolator, right why there is none); callers name it also gridProperty. */
	public final ValueWrapper lookupValue, gridProperty;

	public final ObservableValue productTypeProperty;
	public final ObservableValue selectionsProperty, colorProperty, stepProperty;
	/** The picking settings as the session writer (HorizonExporter) and reader (ModelContext) name them: the extremum
	 * kind (sampleMap), toggleProperty (smoothingProperty), the threshold (environmentValue), processorFlag
	 * (sizeHolder, processorProperty) and the auto-save switch (propertyTable). */
	public final ObservableValue sampleMap, smoothingProperty, environmentValue, propertyTable;
	public final ObservableValue sizeHolder = processorFlag, processorProperty = processorFlag;
	public final ValueWrapper executorProperty;

	public final ViewerModelCache octaveLabel;
	/** levelValue (the sample the horizon is shown at), as the 3-D path layers (ListFilterOwner, SeismicHorizonView) zip it. */
	public final ValueWrapper horizonSource;
	/** getXProperty, as the 3-D path layer follows the secondary curve's setting. */
	public final ObservableValue xProperty;

	public final ValueWrapper settingsValue;
	/** settingsValue (the horizon's current ViewerModel), and what that loads its shown range from (the value range of the
	 * product type shown), as the horizon panel starts a loaded horizon's view. */
	public final ValueWrapper viewerRef, sourceRef = ValueWrapper.ofValue((ValueSource) () -> getValueRange(getProductType()));

	public final ObservableValue settingsSelection;

	public final ValueWrapper rangeValue;
	/** rangeValue, as the settings panel's range row names it. */
	public final ValueWrapper rangeProperty;

	public final ValueWrapper levelValue;
	/** The hover panel's names: levelValue (zOffset), productTypeProperty (attribute), and the surface of the attribute at
	 * that level (depthGrid) and the stored one where processing left none (secondaryDepthGrid). */
	public final ValueWrapper zOffset, depthGrid, secondaryDepthGrid;
	public final ObservableValue attribute;
	/** levelValue, as the 3-D polyline viewer reads the sample value its surface is taken at. */
	public final ValueWrapper depthValue;

	public ValueWrapper colorMapValue;

	private final ObservableList listView;

	private final ValueWrapper processor;

	/**
	 * The product types currently offered for this horizon.
	 */
	public final ValueWrapper availableProductTypes;

	final protected ChangeListener changeListener;

	public final Thunk sampleSeries;

	public final Thunk gridProduct;

	public final Thunk productSeries;

	private final F selectedValueFunction;

	public final ValueWrapper selectedSample;

	public final ValueWrapper selectedGrid;

	public final ValueWrapper selectedProductSample;

	/**
	 * Holds the current processing state, or null when no processing is active.
	 */
	public final ObservableValue processingState;

	public final Thunk processedVolume;

	public final Thunk processedGrid;

	public final Thunk processedPrimary;

	public final Thunk processedAxis;

	public final Thunk processedSample;

	public final Thunk processedSurface;

	public final Thunk processedDisplay;

	/** The processed surface the views overlay; a propagation refreshes it after filling its grids in place. */
	public final Thunk overlayHolder;

	/** The region (a SeismicPositionModel) a propagation keeps to; none for the whole survey. */
	public final ObservableValue positionProperty = new ObservableValue();

	public final ValueWrapper labelValue;

	public final ValueWrapper resultValue;

	/** The horizon's surface of the shown product type at the selected sample (labelValue), and its processed surface (resultValue), as the value lookup reads them. */
	public final ValueWrapper surfaceRef, propagatorRef;
	/** surfaceRef, as the map settings (HorizonSourceAdapter) read a horizon's source, like AbstractHorizonModel.sourceValue. */
	public final ValueWrapper sourceValue;
	/** What the map's horizon views repaint on: sampleSeries (its samples) also sampleChanges, the X property
	 * (builder.topValue) also xAxisChanges, and surfaceRef (the surface drawn, a function of x and y) also f2Changes. */
	public final ValueWrapper sampleChanges, xAxisChanges, f2Changes;
	/** What the section outlines of the horizon are built from: the surface drawn (surfaceRef) and the propagation result (propagatorRef). */
	public final ValueWrapper primaryGeometry, secondaryGeometry;

	public final ValueWrapper productTypeValue;

	private F sampleFunction;

	/**
	 * Surfaces registered for each product type.
	 */
	final private Map samples;

	public final ObservableValue saveChoice;
	/** saveChoice, as the session save names it. */
	public final ObservableValue saveMode;

	private static String[] strings = {decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};

	static {
		threadGroup = new ThreadGroup(decodeString(toXorChars("")));
	}

	public static
	F createFunction() {
		return new HorizonDataFunction();
	}

	/** A horizon's line colour (getLineColour), as the picking brush is drawn with it. */
	public static F colorGetter() {
		return new HorizonColourFunction();
	}

	public static
	void clearInsideLater(
		final Horizon horizon,
		final float sample,
		final Shape shape
	) {
		if(horizon != null && shape != null) {
			horizon.getExecutor().execute(new ClipApplyTask(horizon, shape, sample));
		}
	}

	/** Callers name clearInsideLater also evaluateAt. */
	public static
	void evaluateAt(final Horizon horizon, final float sample, final Shape shape) {
		clearInsideLater(horizon, sample, shape);
	}

	public static
	void clearOutsideLater(
		final Horizon horizon,
		final float sample,
		final Shape shape
	) {
		if(horizon != null && shape != null) {
			horizon.getExecutor().execute(new ShapeApplyTask(horizon, shape, sample));
		}
	}

	/** Callers name clearOutsideLater (keep the horizon inside the shape) also applyShape and applyShapeTo. */
	public static void applyShape(final Horizon horizon, final float sample, final Shape shape) {
		clearOutsideLater(horizon, sample, shape);
	}

	public static void applyShapeTo(final Horizon horizon, final float sample, final Shape shape) {
		clearOutsideLater(horizon, sample, shape);
	}

	/**
	 * Wraps a single volume into a sampled volume.
	 * @param volume the volume, may be null.
	 * @return the sampled volume, or null.
	 */
	public static
	SampledVolume toSampledVolume(
		final DataVolume volume
	) {
		return volume == null ? null
			: new ArraySeries(SeismicKind.ZERO_VALUE, volume.getFirstAxis(), volume.getSecondAxis(),
				volume.getUnit(), new DataVolume[] {volume});
	}

	public static
	F2 createF2Function() {
		return new SampleAmplitudeResolver();
	}

	/**
	 * Looks up the volume at the given sample point.
	 * @param model the volume series.
	 * @param key the sample point.
	 * @return the volume, or null if the sample is not found.
	 */
	public static
	DataVolume volumeAt(
		final SampleView model,
		final Float key
	) {
		final int
			index =
				(model.getDomain() == SeismicKind.NONE)? 0 : model.getSeries().indexOf(key.floatValue());

		return index < 0 ? null : (DataVolume) model.get(index);
	}

	public static
	F2 createF2Comparator() {
		return new HorizonFunction();
	}

	/**
	 * Looks up the grid at the given sample point.
	 * @param grid the grid model.
	 * @param key the sample point.
	 * @return the grid, or null if the sample is not found.
	 */
	public static
	GridField gridAt(
		final SparseGrid grid,
		final Float key
	) {
		final int
			index =
				(grid.getLayerAxis().getKind() == SeismicKind.NONE)? 0 : grid.getSeries().indexOf(key.floatValue());

		return index < 0 ? null : grid.getCell(index);
	}

	public Horizon(
		final SeismicViewerModel project
	) {
		super();

		//	Keyboard bindings
		Map map = new HashMap<>();
		map.put(KeyStroke.getKeyStroke(strings[8]), incrementAction);
		map.put(KeyStroke.getKeyStroke(strings[24]), incrementAction);
		map.put(KeyStroke.getKeyStroke(strings[19]), incrementAction);
		map.put(KeyStroke.getKeyStroke(strings[27]), decrementAction);
		map.put(KeyStroke.getKeyStroke(strings[12]), decrementAction);
		map.put(KeyStroke.getKeyStroke(strings[16]), decrementAction);
		map.put(KeyStroke.getKeyStroke(strings[4]), decrementAction);
		map.put(KeyStroke.getKeyStroke(strings[18]), recalculateAction);
		map.put(KeyStroke.getKeyStroke(strings[5]), rebuildAction);
		actionMap = Collections.unmodifiableMap(map);

		menuValue = menuNode.getValueProperty();
		mappedMenuValue = menuValue.map(new HorizonMapFunction2(this));
		selectionProperty = selectedProperty.map(new SelectedKeyBindings(this));

		fileProperty = new ObservableValue();
		fileValue = new HorizonFileProvider(this, new ChangeSource[] {fileProperty, name});
		lastFile = null;

		autoSaveProperty = ObservableValue.namedWithDefault(strings[28], Boolean.valueOf(false));
		extremumProperty = new ObservableValue(strings[6], ExtremumKind.PEAK);
		extremumKind = extremumProperty;
		troughHolder = extremumProperty;
		toggleProperty = new ObservableValue(strings[10], Boolean.valueOf(true));
		thresholdProperty = new ObservableValue(null, Double.valueOf(50.0));
		thresholdValue = thresholdProperty;
		strategy =
			new HorizonStrategyProvider(
				this, new ChangeSource[] {toggleProperty, extremumProperty, thresholdProperty}
			);
		productTypeProperty = new ObservableValue(strings[23], HorizonAttribute.SEISMIC_UNIT);
		changeListener = new ToggleListener(this);
		processingState = ObservableValue.empty();
		sampleFunction = new AttributeLookup(this);
		samples = new HashMap<>();
		saveChoice = new ObservableValue(strings[20], HorizonSaveOption.BackupAndOverwrite);
		saveMode = saveChoice;

		this.project = project;
		viewState = (ViewerLayerModel) ((ViewerSettings) project.settings.getValue()).getLayerModel();
		seismicValue = project.velocityModel;
		setModified(true);

		volumeProductValue =
			Thunk.named(strings[7]).map2(productHolder, project.focusedProduct, new FirstNonNullProductCombiner(this));
		sampleSeries = Thunk.named(strings[17]).from(sampleProperty, new SurfaceMapper(this));
		gridProduct =
			Thunk.named(strings[21]).from(volumeProductValue, SeismicKind.NONE, new VolumeProductGridMapper(this));
		productSeries =
			Thunk.named(strings[25]).from(productTypeProperty, sampleSeries, gridProduct, new OperandSelector(this));

		builder = new HorizonAttributeModel(this);
		xProperty = getXProperty();

		primaryVolume =
			new SeismicSetProvider(this, new ChangeSource[] {horizonProperty, volumeProductValue, seismicValue});
		secondaryVolume =
			new ProductSurfaceTask(this, new ChangeSource[] {horizonProperty, volumeProductValue, seismicValue});
		lookupValue =
			new ResultComputer(
				this,
				new ChangeSource[] {strategy, horizonProperty, volumeProductValue, primaryVolume, gridProduct}
			);
		gridProperty = lookupValue;

		listView = ListenerBinder.attachFactory(project.getPicks(), GatherSetProduct.class).filter(new HorizonItemLookup(this));
		processor = Thunk.unnamed().select(listView, new NodeRangeExtractor(this));
		availableProductTypes =
			new HorizonCollectorTask(
				this,
				new ChangeSource[] {horizonProperty, extremumProperty, primaryVolume, seismicValue, processor,
					project.getProcesses()}
			);
		executorProperty = availableProductTypes;
		selectionsProperty = productTypeProperty;
		colorProperty = toggleProperty;
		stepProperty = thresholdProperty;
		sampleMap = extremumProperty;
		smoothingProperty = toggleProperty;
		environmentValue = thresholdProperty;
		propertyTable = autoSaveProperty;

		activeProperty.addChangeListener(changeListener);

		productTypeValue = productTypeProperty.derive(new ProductTypeFunction(this));

		octaveLabel = new ViewerModelCache(project.getFieldsHolder(), productTypeProperty, sampleFunction);
		settingsValue = viewerRef = octaveLabel.dataSource;
		settingsSelection = octaveLabel.selector;
		colorMapValue = octaveLabel.colorSource;
		rangeValue = rangeProperty = octaveLabel.mapperSource;
		levelValue = octaveLabel.sampleKey;
		horizonSource = levelValue;
		timeProperty = depthProperty = floatProp = zOffset = levelValue;
		attribute = productTypeProperty;
		depthGrid = new HorizonGridValue(this, false);
		secondaryDepthGrid = new HorizonGridValue(this, true);
		depthValue = levelValue;

		selectedValueFunction = new ProductFunction(this, project);
		selectedSample = sampleSeries.transform(selectedValueFunction);
		selectedGrid = gridProduct.transform(selectedValueFunction);
		selectedProductSample = productSeries.transform(selectedValueFunction);

		processedVolume = Thunk.unnamed().map(processingState, HorizonFilterChain.volumeFunction());
		processedPrimary = processingState.derive(new FirstSampleFunction());
		processedGrid = processingState.derive(new SecondSampleFunction());
		processedAxis = processingState.derive(new HorizonSampleFunctionExtractor());
		processedSample = Thunk.combine(processedPrimary, selectedSample, createF2Comparator());
		processedSurface =
			Thunk.threadedOptions().zip3Uncurried(
				processedSample, project.displayMode, processedAxis, new ReductionFunction(this)
			);
		processedDisplay =
			Thunk.threadedOptions().map(processedSurface, new SampleToWrapperFunction(this));
		overlayHolder = processedSurface;

		labelValue = new ValueComputer(this, new ChangeSource[] {labelProperty, productTypeProperty, selectedProductSample});
		resultValue = new HorizonSurfaceSupplier(this, new ChangeSource[] {resultProperty, productTypeProperty, selectedProductSample});
		surfaceRef = labelValue;
		propagatorRef = resultValue;
		sourceValue = surfaceRef;
		sampleChanges = sampleSeries;
		xAxisChanges = builder.topValue;
		f2Changes = surfaceRef;
		primaryGeometry = surfaceRef;
		secondaryGeometry = propagatorRef;

		productTypeProperty.addChangeListener(toggleListener);
	}

	/**
	 * Computes the currently selected sample for the attribute.
	 * @param attribute the attribute to check.
	 * @return the value.
	 */
	public float getAttributeValue(
		final HorizonAttribute attribute
	) {
		if(attribute instanceof ModelHorizonType) {
			return (Float) selectedSample.getValue();
		}

		if(attribute instanceof DerivedHorizonType) {
			return (Float) selectedGrid.getValue();
		}

		return 0.0F;
	}

	public abstract HorizonGridType getLayout();

	/** As the 3-D drawing tool names them: whether it may draw on the horizon (isEditable), whether the horizon is
	 * being processed (isPending) or free to be drawn on (isReady), and the horizon's node at a map point (getIndex). */
	public boolean isInteractive() {
		return isEditable();
	}

	public boolean isPending() {
		return isProcessing();
	}

	public boolean isReady() {
		return !isProcessing();
	}

	public SeismicSource sourceAt(final PlanePoint point) {
		return getIndex(new KeyedSurveyMap(point, null));
	}

	public boolean isEditable() {
		return true;
	}

	/** Whether the horizon may be edited, as a value (isEditable). */
	public ValueWrapper editableProperty() {
		return ConstantProperty.of(Boolean.valueOf(isEditable()));
	}

	/** The display settings of the product type (getViewerModel). */
	public ViewerModel getSampleFor(final HorizonAttribute productType) {
		return getViewerModel(productType);
	}

	/** getViewerModel, as the sample chart reads the product type's colour map (thunk). */
	public ViewerModel getSampleHolder(final HorizonAttribute productType) {
		return getViewerModel(productType);
	}

	public ExecutorService getExecutor() {
		return executor;
	}

	/**
	 * Locate a product attribute using the specified id.
	 * @param id the attribute id to search for.
	 * @return the matching attribute, or {@link HorizonAttribute#SEISMIC_UNIT}.
	 */
	public HorizonAttribute findProductType(
		final String id
	) {
		for(final HorizonAttribute productType : (List<HorizonAttribute>) availableProductTypes.getValue()) {
			if(productType.getKey().equals(id)) {
				return productType;
			}
		}

		return HorizonAttribute.SEISMIC_UNIT;
	}

	public List getProducts() {
		final ArrayList modes
			= new ArrayList<>();

		addCoreTypes(modes);
		addPropertyTypes(modes);

		return modes;
	}

	/**
	 * Add the types that depend on the inherent functionality of the model.
	 * @param attributeList the attribute list to be used.
	 */
	protected void addCoreTypes(
		final List attributeList
	) {
		attributeList.add(HorizonAttribute.SIMPLE_ONE);
		attributeList.add(HorizonAttribute.SIMPLE_TWO);

		if(hasSample()) {
			HorizonAttribute type =
				HorizonAttribute.fromSeismicType(getSampleType());

			if(type != null) {
				attributeList.add(type);
			}
		}

		addOptionalTypes(attributeList);
	}

	/**
	 * Adds the types that follow the two coordinate types: the sample type, if any, and the optional types
	 * (what {@link #addCoreTypes} adds after its coordinate pair; subclasses with other coordinates use it).
	 * @param attributeList the attribute list to be used.
	 */
	protected void addSampleAttributes(
		final List attributeList
	) {
		if(hasSample()) {
			final HorizonAttribute type = HorizonAttribute.fromSeismicType(getSampleType());

			if(type != null) {
				attributeList.add(type);
			}
		}

		addOptionalTypes(attributeList);
	}

	/**
	 * Adds options that are not always available.
	 * @param products the attribute list to be used.
	 */
	protected void addOptionalTypes(
		final List products
	) {
		products.add(getDefaultProductType());

		if(isPeakAllowed() && canUseTrough()) {
			products.add(HorizonAttribute.DISTANCE);
		} else
		if(isTroughAllowed() && canUsePeak()) {
			products.add(HorizonAttribute.MILLISECOND);
		}

		for(
			final FlattenerProcess process : (Iterable<FlattenerProcess>) project.getProcesses()
		) {
			products.add(
				new NamedOperandSource(process.getSampleSource())
			);
		}
	}

	protected void addPropertyTypes(
		final List attributeList
	) {
		if(primaryVolume.getValue() == null) return;

		attributeList.add(HorizonAttribute.AMPLITUDE);
		attributeList.add(HorizonAttribute.SIMPLE_AVERAGE);
		attributeList.add(HorizonAttribute.RMS_MEAN);

		if(ExtremumKind.PEAK == extremumProperty.getValue()) {
			attributeList.addAll(HorizonAttribute.PEAK_ATTRIBUTES);
		} else
		if(ExtremumKind.TROUGH == extremumProperty.getValue()) {
			attributeList.addAll(HorizonAttribute.TROUGH_ATTRIBUTES);
		} else {
			attributeList.addAll(HorizonAttribute.PEAK_ATTRIBUTES);
			attributeList.addAll(HorizonAttribute.TROUGH_ATTRIBUTES);
			attributeList.addAll(HorizonAttribute.MAGNITUDE_ATTRIBUTES);
		}
	}

	public Series getSample() {
		return (Series) sampleProperty.getValue();
	}

	public void setSample(
		final Series sample
	) {
		sampleProperty.setValueNotify(sample);
	}

	/** Whether the horizon is drawn reduced (at half its opacity): so it is while it is not the selected one. */
	public boolean isReduced() {
		return !isSelected();
	}

	/** Whether the horizon has a title (its label), as the settings panel's header shows it. */
	public ValueWrapper getTitleModel() {
		return Thunk.nonNull(labelProperty);
	}

	public boolean hasSample() {
		return sampleProperty.getValue() != SeismicKind.ZERO_VALUE;
	}

	/** Whether the horizon's picks are each at one position of its sample kind (hasSample), and that kind
	 * (getSampleType), as the pick overlays name them. */
	public boolean isFixed() {
		return hasSample();
	}

	public SeismicKind getDimension() {
		return getSampleType();
	}

	/** getName, as the hover text lists the horizon under the pointer. */
	public String getTitle() {
		return getName();
	}

	/** convertSample, as the pick tool projects a pick into the vertical unit of its view. */
	public HorizonSample project(final HorizonSample value, final SeismicUnit to) {
		return convertSample(value, to);
	}

	/** The radius of a pick's marker (as AbstractHorizonPointOverlay.drawPoint draws it). */
	public float getMarkerSize() {
		return getLineThickness() + 1;
	}

	/** Whether the picks are drawn: the horizon is visible and switched on (as HorizonShapeOverlay.isReady). */
	public boolean isPointsVisible() {
		return isVisible() && isDisplayed();
	}

	/** isFixed and getDimension, as the pick tool names them. */
	public boolean hasFixedKind() {
		return isFixed();
	}

	public SeismicKind getFixedKind() {
		return getDimension();
	}

	/** The kind of the sample axis the horizon's picks lie along, as the panels label a pick's index by it. */
	public SeismicKind getLayer() {
		return getSampleType();
	}

	public SeismicKind getSampleType() {
		return (SeismicKind) ((Series) sampleProperty.getValue()).getKind();
	}

	/**
	 * The range of values covered by the given product type.
	 * @param productType the product type.
	 * @return the value range.
	 */
	public final Range2 getValueRange(
		final HorizonAttribute productType
	) {
		if(productType instanceof ModelHorizonType) {
			return range(((ModelHorizonType) productType).getHorizon());
		}

		if(productType instanceof ModelEntry) {
			final ModelEntry
				model = (ModelEntry) productType;

			final DataVolume volume = model.getModel();

			if(volume == null) {
				final Map grids = model.getValueMap();

				if(grids == null) {
					return Range2.EMPTY;
				}

				Range2 range = Range2.EMPTY;

				for(final Grid2D grid : (Collection<Grid2D>) grids.values()) {
					range = range.union(grid.getStorage());
				}

				return range;
			}

			return volume.getBounds();
		}

		final CurveProvider curve = productType.getProvider();

		if(curve instanceof SeismicUnit) {
			return
				convertedRange(
					(SampledVolume) processedVolume.getValue(),
					(Mapping) processedAxis.getValue(),
					(SeismicUnit) curve
				).union(horizonRange((SeismicUnit) curve));
		}

		return Range2.EMPTY;
	}

	protected Range2 convertedRange(
		final SampledVolume in,
		final Mapping axis,
		final SeismicUnit to
	) {
		if(in == null) {
			return Range2.EMPTY;
		}

		if(in.getUnit() == to) {
			return in.getBounds();
		}

		return convertedRange(in, axis, transformFor((SeismicUnit) in.getUnit(), to), to);
	}

	protected Range2 convertedRange(
		final SampledVolume in,
		final Mapping axis,
		final SeismicTransform func,
		final SeismicUnit to
	) {
		Range2 range = Range2.EMPTY;

		if(in != null && func != null) {
			for(int i = 0; i < in.getXAxis().size(); i++) {
				final double x = in.getXAxis().getDouble(i);

				for(int j = 0; j < in.getYAxis().size(); j++) {
					final Point2D.Double point = axis.transformPoint(x, in.getYAxis().getDouble(j));
					final Evaluable function = func.evaluate(point.x, point.y);

					if(function != null) {
						for(int k = 0; k < in.getSampleAxis().size(); k++) {
							final float value = in.getValue(k, i, j);

							if(!Float.isNaN(value)) {
								range = range.extend(function.evaluate(value));
							}
						}
					}
				}
			}
		}

		return range;
	}

	protected abstract Range2 horizonRange(SeismicUnit unit);

	protected final Range2 range(
		final AttributeKind horizon
	) {
		float sample = 0.0F;

		if(hasSample()) {
			sample = (Float) selectedProductSample.getValue();
			return builder.getValues(horizon, sample);
		}

		if(builder.hasSampleType()) {
			sample = project.getSliceFor((CurveProvider) builder.getType()).getDefaultPosition();
		}

		return builder.getValues(horizon, sample);
	}

	public abstract Rectangle2D getBounds();

	public ByteColorMap getColorMap() {
		return (ByteColorMap) colorMapValue.getValue();
	}

	public float getFloatValue() {
		return (Float) levelValue.getValue();
	}

	public boolean isEnabled2() {
		return (Boolean) enabledProperty.getValue();
	}

	public File getFile() {
		return (File) fileValue.getValue();
	}

	/**
	 * Flag for determining if the horizon has an explicit file reference.
	 * @return an indicator for a file association.
	 */
	public boolean hasFile() {
		return fileProperty.getValue() != null;
	}

	@Override
	public void setName(
		final String value
	) {
		if(value.equals(getName())) return;

		//	Warn before the renamed horizon would overwrite an existing file.

		if(
			getName() != null &&
			!hasFile() &&
			!(this instanceof HorizonLayer)
		) {
			final File
				file =
					new File(buildFileName(value));

			if(
				file.exists() &&
				!ErrorDialogs.confirmYesNo(
					(Component) null,
					(Object) (strings[30] + value + strings[32] + strings[31] + file.getPath())
				)
			) {
				throw new WrappedInterruptedException("");
			}

			setModified(true);

			lastFile = getFile();
		}

		super.setName(value);
	}

	public void setFile(
		final File file
	) {
		//	Mark the project as modified if a different horizon file
		//	is set.

		final File current = (File) fileProperty.getValue();

		if(current == null || !current.equals(file)) {
			project.changeFlag.setValueNotify(Boolean.valueOf(true));
		}

		fileProperty.setValueNotify(file);
	}

	public double getSize() {
		return ((Float) sizeProperty.getValue()).floatValue();
	}

	public InterpolationMethod getInterpolation(
		final SeismicUnit unit
	) {
		HorizonAttribute productType = productTypeFor(unit);

		if(productType == HorizonAttribute.SEISMIC_UNIT) {
			productType = getDefaultProductType();
		}

		return getInterpolation(productType);
	}

	public InterpolationMethod getInterpolation(
		final HorizonAttribute productType
	) {
		return (InterpolationMethod) ((ViewerModel3) getViewerModel(productType).productState.getValue()).interpolationHolder.getValue();
	}

	public FunctionKind getFunctionKind(
		final HorizonAttribute productType
	) {
		return getInterpolation(productType).get2D();
	}

	public String getComment() {
		return (String) commentProperty.getValue();
	}

	public String getEnvironment() {
		return (String) environmentProperty.getValue();
	}

	public String getDate() {
		return (String) dateProperty.getValue();
	}

	public SeismicUnit getHorizonType() {
		return (SeismicUnit) horizonProperty.getValue();
	}

	public void setHorizonType(
		final SeismicUnit horizonType
	) {
		horizonProperty.setValueNotify(horizonType);
	}

	public HorizonAttribute getDefaultProductType() {
		return productTypeFor(getHorizonType());
	}

	/**
	 * The product type matching the given vertical unit.
	 * @param horizonType the vertical unit.
	 * @return the associated product type.
	 */
	public HorizonAttribute productTypeFor(
		final SeismicUnit horizonType
	) {
		if(horizonType == MillisecondUnit.INSTANCE) {
			return HorizonAttribute.MILLISECOND;
		}

		if(horizonType == DistanceUnit.METRE) {
			return HorizonAttribute.DISTANCE;
		}

		return HorizonAttribute.SEISMIC_UNIT;
	}

	public boolean isPeakAllowed() {
		return getHorizonType() == MillisecondUnit.INSTANCE;
	}

	public boolean isTroughAllowed() {
		return getHorizonType() == DistanceUnit.METRE;
	}

	public boolean canUsePeak() {
		return
			isPeakAllowed() ||
			isTroughAllowed() &&
			transformFor(
				DistanceUnit.METRE,
				MillisecondUnit.INSTANCE
			) != null;
	}

	public boolean canUseTrough() {
		return
			isTroughAllowed() ||
			isPeakAllowed() &&
			transformFor(
				MillisecondUnit.INSTANCE,
				DistanceUnit.METRE
			) != null;
	}

	/** Callers name transformFor also resolveSeismic. */
	public SeismicTransform resolveSeismic(final SeismicUnit source, final SeismicUnit target) {
		return transformFor(source, target);
	}

	/**
	 * Get the vertical conversion function between two units.
	 * @param source the source unit.
	 * @param target the target unit.
	 * @return the conversion function, or null if none is available.
	 */
	public SeismicTransform transformFor(
		final SeismicUnit source,
		final SeismicUnit target
	) {
		if(source == target) return IdentityFunction.INSTANCE;

		final VelocityPair
			func =
				(VelocityPair) seismicValue.getValue();

		return func == null ? null : func.getTransform(source, target);
	}

	protected SampledVolume convertVolume(
		final SampledVolume in,
		final Mapping axis,
		final SeismicUnit target
	) {
		if(in == null) return null;

		if(in.getUnit() == target) return in;

		return
			convertVolume(
				in, axis, transformFor((SeismicUnit) in.getUnit(), target), target
			);
	}

	protected SampledVolume convertVolume(
		final SampledVolume in,
		final Mapping axis,
		final SeismicTransform func,
		final SeismicUnit to
	) {
		if(in != null && func != null) {
			return new HorizonSliceFactory(this, in.getSampleAxis(), in.getXAxis(), in.getYAxis(), to, in, axis, func, to);
		}

		return null;
	}

	protected Surface convertSurface(
		final Surface in,
		final SeismicUnit to
	) {
		if(in == null) return null;

		if(in.getUnit() == to) return in;

		final SeismicTransform	func =
			transformFor((SeismicUnit) in.getUnit(), to);

		return func == null? null : func.wrapVolume(in);
	}

	protected DataVolume convertData(
		final DataVolume in,
		final Mapping axis,
		final SeismicUnit to
	) {
		if(in == null) return null;

		if(in.getUnit() == to) return in;

		final SeismicTransform func = transformFor((SeismicUnit) in.getUnit(), to);

		return func == null? null : convertData(in, axis, func, to);
	}

	protected DataVolume convertData(
		final DataVolume in,
		final Mapping axis,
		final SeismicTransform func,
		final SeismicUnit to
	) {
		if(in != null && func != null) {
			final SeismicTransform	mapped	= func.restrictTo(axis);

			final ConvertedSlice	curveFactory	=
				new ConvertedSlice(
					this, in.getFirstAxis(), in.getSecondAxis(), to, mapped, in
				);

			return new SlicedGrid2(curveFactory, 10, 10);
		}

		return null;
	}

	public GridField convertGrid(
		final GridField in,
		final Mapping axis,
		final SeismicUnit to
	) {
		if(in == null) return null;

		if(in.getUnit() == to) return in;

		final SeismicTransform	func	= transformFor((SeismicUnit) in.getUnit(), to);

		if(func == null) return null;

		final SeismicTransform	mapped	= func.restrictTo(axis);

		final GridField	out = new DepthConvertedGrid(
			this,
			in.getFirstAxis(),
			in.getSecondAxis(),
			(SeismicUnit) mapped.getOutputRange(), mapped);

		//	Keep the converted grid and its source linked in both directions.
		in.addCellListener((CellListener) out);
		out.addValueListener((DataVolume) in);

		return out;
	}

	protected DataVolume convertData(
		final DataVolume in,
		final SeismicUnit to
	) {
		if(in == null) return null;

		if(in.getUnit() == to) return in;

		final SeismicTransform
			func = transformFor((SeismicUnit) in.getUnit(), to);

		return func == null? null : func.applyToVolume(in);
	}

	protected Grid2D convertGrid2D(
		final Grid2D in,
		final SeismicUnit to
	) {
		if(in == null) return null;

		if(in.getRange() == to) return in;

		final SeismicTransform
			func = transformFor((SeismicUnit) in.getRange(), to);

		return func == null? null : convertGrid2D(in, to, func);
	}

	public static
	Grid2D convertGrid2D(
		final Grid2D in,
		final SeismicUnit to,
		final SeismicTransform func
	) {
		if(func instanceof IdentityFunction) {
			return in;
		}

		return new DepthCorrectedGrid(in.getBase(), to, in, func);
	}

	/**
	 * The 3D volume of the current product.
	 * @param value the sample used to pick from a 4D volume.
	 * @return the 3D volume, or null.
	 */
	public Volume3D getVolume3D(
		final float value
	) {
		final VolumeProduct product =
			(VolumeProduct) productHolder.getValue();

		if(product instanceof Volume4DProduct) {
			return ((Volume4D) product.getCurrentValue()).getSliceAt(value);
		}

		if(product instanceof Volume3DProduct) {
			return (Volume3D) product.getCurrentValue();
		}

		return null;
	}

	public Volume4D getVolume4D() {
		final VolumeProduct product =
			(VolumeProduct) productHolder.getValue();

		if(product instanceof Volume4DProduct) {
			return (Volume4D) ((Volume4DProduct) product).getCurrentValue();
		}

		if(product instanceof Volume3DProduct) {
			return Volume4D.fromVolume3D((Volume3D) ((Volume3DProduct) product).getCurrentValue());
		}

		return null;
	}

	public ShiftProcessor getAnnotations()
	{
		return nodeModel;
	}

	public abstract AbstractHorizonProcessor getPrimaryProcessor();

	public abstract AbstractHorizonProcessor getSecondaryProcessor();

	public HorizonDataSource getDataSource() {
		return null;
	}

	public DataSourceHolder getDataSourceHolder() {
		return null;
	}

	/** The processor that sets the horizon's display (opacity, index); none unless a subclass has one. */
	public HorizonSettingsProcessor getDisplaySettings() {
		return null;
	}

	public ViewerModel getViewerModel(
		final HorizonAttribute productType
	) {
		return octaveLabel.get(productType);
	}

	/** getViewerModel, as the 3-D outline layer (ListFilterOwner) follows the product type's display range (zoneValue). */
	public ViewerModel findZone(final HorizonAttribute productType) {
		return getViewerModel(productType);
	}

	/** Same as {@link #getViewerModel}, under the name the session reader uses. */
	public ViewerModel getViewModel(
		final HorizonAttribute productType
	) {
		return getViewerModel(productType);
	}

	/** Same as {@link #getValueRange}, under the name the range calculators use. */
	public Range2 rangeFor(
		final HorizonAttribute productType
	) {
		return getValueRange(productType);
	}

	public ExtremumKind getPickMode() {
		return (ExtremumKind) extremumProperty.getValue();
	}

	public double getThreshold() {
		return (Double) thresholdProperty.getValue();
	}

	public ObservableValue getXProperty() {
		return builder.topValue;
	}

	public ObservableValue getYProperty() {
		return builder.bottomValue;
	}

	public double getOffset() {
		return (Double) getXProperty().getValue();
	}

	public HorizonAttribute getProductType() {
		return (HorizonAttribute) productTypeProperty.getValue();
	}

	/** The product type shown (getProductType), as the outline overlays key the display settings by it. */
	public HorizonAttribute getCurrentKey() {
		return getProductType();
	}

	/** The display settings of a product type (the cache octaveLabel keeps them in). */
	public ViewerModel getEntry(final Object productType) {
		return octaveLabel.get(productType);
	}

	/** Whether the horizon is switched on (activeProperty), besides visible, for the overlays to draw it. */
	public boolean isDisplayed() {
		return Boolean.TRUE.equals(activeProperty.getValue());
	}

	public void setProductType(
		final HorizonAttribute productType
	) {
		productTypeProperty.setValueNotify(productType);
	}

	public HorizonOperation getProcessor() {
		return (HorizonOperation) positionsHolder.getValue();
	}

	public void setProcessor(
		final HorizonProcessor processor
	) {
		processorHolder.setValueNotify(processor);
		positionsHolder.setValueNotify(processor == null? null : processor.getType());
	}

	public void clearProcessor() {
		processingState.setValueNotify((Object) null);
		resultProperty.setValueNotify((Object) null);
		positionsHolder.setValueNotify((Object) null);
		processorHolder.setValueNotify((Object) null);
	}

	public abstract void refreshAll();

	public abstract Horizon copy(boolean reset);

	public boolean isNodeSelected() {
		return (Boolean) menuNode.getValueProperty().getValue();
	}

	public Map getDatabaseMap() {
		return octaveLabel.copyCache();
	}

	private
	NamedRegistryItem registry(
		final HorizonAttribute productType
	) {
		if(
			productType == HorizonAttribute.MILLISECOND ||
			productType == HorizonAttribute.DISTANCE
		) {
			return project.getFieldsHolder().getRegistry(productType);
		}

		if(productType instanceof ModelEntry) {
			return NamedRegistryItem.RMO;
		}

		final VolumeProduct product =
			(VolumeProduct) productHolder.getValue();

		return
			(product == null)?
				NamedRegistryItem.DEFAULT :
				((ViewerModel3) product.activeLayer.getValue()).dataSet;
	}

	protected ViewerModel3 getCurrentRegistry() {
		final VolumeProduct product =
			(VolumeProduct) productHolder.getValue();

		return
			(product == null)?
				ViewerCurveRegistry.defaultView() :
				(ViewerModel3) product.activeLayer.getValue();
	}

	protected List getSelectableModels() {
		return new ArrayList<>(project.getSeismicSets().getItems());
	}

	protected Graph2[] getGraphs() {
		return (Graph2[]) getSelections().toArray(new Graph2[0]);
	}

	/**
	 * The graphs of the comparison models for the current horizon type.
	 * @return the list of graphs.
	 */
	public List getSelections() {
		final List	datapoints = new ArrayList<>();

		for(
			final ViewerModel2 model : (List<ViewerModel2>) getSelectableModels()
		) {
			if(!model.isDefaultType() || model.isSelected()) continue;

			final Graph2	graph =
				model.buildGraph(getHorizonType());

			if(
				graph == null ||
				graph == EmptyGraph.INSTANCE
			) {
				continue;
			}

			datapoints.add(graph);
		}

		return datapoints;
	}

	public boolean hasProcessor() {
		return isProcessing();
	}

	/**
	 * Whether the views show a propagation result of the horizon that is not taken into it yet; the
	 * propagator keeps its processor set while one is. The plain horizon shows none (subclasses that keep
	 * previews say otherwise).
	 */
	public boolean isPropagatorActive() {
		return false;
	}

	/**
	 * Looks up the product type for the given curve, falling back to the default type.
	 * @param type the curve to match with.
	 * @return the matching product type.
	 */
	public HorizonAttribute matchProductType(
		final SeismicUnit type
	) {
		if(type == MillisecondUnit.INSTANCE) {
			return HorizonAttribute.MILLISECOND;
		}

		if(type == DistanceUnit.METRE) {
			return HorizonAttribute.DISTANCE;
		}

		for(
			final HorizonAttribute productType : (List<HorizonAttribute>) availableProductTypes.getValue()
		) {
			if(type.equals(productType.getProvider())) {
				return productType;
			}
		}

		return getDefaultProductType();
	}

	/** The 3-D polyline viewer's names: the product type of a display unit (matchProductType); whether the horizon
	 *  shows a unit's surface (its product type is a unit) rather than an attribute's; the surface of a unit or of an
	 *  attribute at a sample value; and the sample value itself (getFloatValue), its base level. */
	public HorizonAttribute getAttributeFor(final SeismicUnit type) { return matchProductType(type); }
	public boolean isSliceMode() { return getProductType().getProvider() instanceof SeismicUnit; }
	public Surface sliceAt(final SeismicUnit unit, final float sample) { return getSurface(unit, sample); }
	public Surface attributeAt(final HorizonAttribute productType, final float sample) { return getSurface(productType, sample); }
	public float getBaseValue() { return getFloatValue(); }

	public final
	Surface getSurface(
		final HorizonAttribute productType,
		final SeismicKind sampleType,
		final float sample,
		final InterpolationMethod width,
		final double size,
		final Rectangle region
	) {
		final CurveProvider c = productType.getProvider();

		if(c instanceof SeismicUnit) {
			return computeNode((SeismicUnit) c, sample, width, size, region);
		}

		if(productType instanceof ModelHorizonType) {
			return computeSurface(
				((ModelHorizonType) productType).getHorizon(),
				sample, width, size, region
			);
		}

		if(productType instanceof ModelEntry) {
			final ModelEntry
				model = (ModelEntry) productType;

			final DataVolume
				volume = model.getModel();

			if(volume == null) {
				final Map
					grids = model.getValueMap();

				if(grids == null) {
					return null;
				}

				return KrigingInterpolator.create(grids.values(), RMOProduct.sharedHelper, size, width, region);
			}

			return
				((InlineOption) volume.getOption()).
					getGeometry().
					getTransform().
					transformResult(getFunctionKind(productType).apply(volume));
		}

		return getSurfaceCache(productType);
	}

	public final
	Surface getSurface(
		final SeismicUnit c,
		final float sample
	) {
		return computeNode(c, sample, getInterpolation(c), getSize(), null);
	}

	/** getSurface and getProcessedSurface of a display unit at a sample value, as the path layer draws the horizon's
	 * primary and secondary (processed) curves. */
	public Surface getSurfaceFor(final SeismicUnit unit, final float sample) { return getSurface(unit, sample); }

	public Surface evaluateAt(final SeismicUnit unit, final float sample) { return getProcessedSurface(unit, sample); }

	/** evaluateAt (the processed surface), as the curve path layer draws the secondary curve. */
	public Surface toSurfaceSecondary(final SeismicUnit unit, final float sample) { return getProcessedSurface(unit, sample); }

	/** getSurface, as the hover panel reads the horizon in the display unit. */
	public Surface wrapSample(final com.valrinix.experimental.seismic.AxisUnit unit, final float sample) { return unit instanceof SeismicUnit ? getSurface((SeismicUnit) unit, sample) : null; }

	/** getSurface, as the volume layers take a horizon as a layer boundary. */
	public Surface toSurface(final SeismicUnit unit, final float sample) { return getSurface(unit, sample); }

	/** getSurface of a product type at a sample value, as the float parameters read a horizon. */
	public Surface sampleAt(final HorizonAttribute productType, final float sample) {
		return getSurface(productType, sample);
	}

	public final
	Surface getSurface(
		final HorizonAttribute productType,
		final float sample
	) {
		return
			getSurface(
				productType,
				getSampleType(),
				sample,
				getInterpolation(productType),
				getSize(),
				null
			);
	}

	protected abstract
	Surface computeNode(
		SeismicUnit unit,
		float sample,
		InterpolationMethod width,
		double size,
		Rectangle region
	);

	protected
	Surface computeSurface(
		final AttributeKind horizon,
		final float sample,
		final InterpolationMethod width,
		final double size,
		final Rectangle region
	) {
		return builder.getGrid(horizon, sample, width, size, region);
	}

	public final
	Surface getProcessedSurface(
		final HorizonAttribute productType,
		final SeismicKind sampleType,
		final float sample,
		final InterpolationMethod width,
		final double size,
		final Rectangle region
	) {
		if(hasSample() && sampleType != getSampleType()) {
			return null;
		}

		final CurveProvider c = productType.getProvider();

		if(c instanceof SeismicUnit) {
			return computeProcessedSurface((SeismicUnit) c, sample, width, size, region);
		}

		return null;
	}

	public final
	Surface getProcessedSurface(
		final SeismicUnit type,
		final float sample,
		final InterpolationMethod width,
		final Rectangle region
	) {
		return computeProcessedSurface(type, sample, width, getSize(), region);
	}

	public final
	Surface getProcessedSurface(
		final SeismicUnit type,
		final float sample
	) {
		return getProcessedSurface(type, sample, getInterpolation(type), null);
	}

	protected
	Surface computeProcessedSurface(
		final SeismicUnit type,
		final float sample,
		final InterpolationMethod width,
		final double size,
		final Rectangle region
	) {
		final DataVolume
			volume =
				sliceAt(
					(SampledVolume) processedVolume.getValue(),
					sample,
					getInterpolation(getDefaultProductType())
				);
		if(volume == null) return null;

		final AxisSpec
			axis =
				(AxisSpec) processedAxis.getValue();
		if(axis == null) return null;

		final DataVolume
			out =
				convertData(volume, axis, type);
		if(out == null) return null;

		final FunctionKind
			interpolation2D =
				InterpolationMethod.getInterpolation2D(width);

		return axis.transformResult(interpolation2D.apply(out));
	}

	public DataVolume sliceAt(
		final SampledVolume in,
		final float sample,
		final InterpolationMethod width
	) {
		if(in == null) return null;

		if(((SeismicKind) in.getSampleAxis().getKind()).equals(SeismicKind.NONE)) {
			return in.sliceZ(0);
		}

		return
			ArrayOperations.thirdAxisSliceAt(
				in,
				sample,
				InterpolationMethod.getInterpolation1D(width)
			);
	}

	public SeismicViewerModel getProject() {
		return project;
	}

	public boolean isProcessing() {
		return processingState.getValue() != null;
	}

	public SampledVolume getCurrentModel() {
		final SampledVolume volume =
			(SampledVolume) processedVolume.getValue();

		if(volume == null) return null;

		return
			volume.getXAxis().getAxisType() == ModelHolder.primary && volume.getYAxis().getAxisType() == ModelHolder.secondary ?
				volume : null;
	}

	public void startProcessing(
		final DataVolume volume,
		final boolean reset
	) {
		startProcessing(toSampledVolume(volume), ModelHolder.contextHolder, reset);
	}

	public void startProcessing(
		final SampledVolume volume,
		final boolean reset
	) {
		startProcessing(volume, ModelHolder.contextHolder, reset);
	}

	public void startProcessing(
		final SampledVolume volume,
		final AxisSpec axis,
		final boolean reset
	) {
		final MaskedSampleGrid weights =
			new MaskedSampleGrid(
				this,
				volume.getSampleAxis(),
				volume.getXAxis(), volume.getYAxis(),
				SharedSingleton.INSTANCE, volume
			);

		startProcessing(
			new SparseGrid(volume),
			new SparseGrid(weights),
			axis, ConstantProperty.of(Float.valueOf(0.5F)), reset
		);
	}

	public abstract void processHorizon(HorizonFunctionProcessor processor);

	/** getPropagator, as the session writer (HorizonExporter) names it where it saves the propagation settings. */
	public HorizonPropagator getSurfaceSamples() {
		return getPropagator();
	}

	public HorizonPropagator getPropagator() {
		return propagator;
	}

	/** The listener a bounded propagation reports to: its propagator's progress. */
	public com.valrinix.earth.horizon.DepthListener getListener() {
		return new ProgressPercentListener(propagator, propagator.getAngleLimit());
	}

	public HorizonSample createSample(
		final Renderable2D position,
		final SeismicUnit unit,
		final float sample,
		final float distance
	) {
		final Point2D.Double	origin =
			position.getSurface().toPoint2D();

		return new HorizonSample(origin.x, origin.y, unit, sample, (int) distance);
	}

	/** Callers name convertSample (a pick in another vertical unit) also sampleAt. */
	public HorizonSample sampleAt(final HorizonSample value, final SeismicUnit to) {
		return convertSample(value, to);
	}

	public HorizonSample convertSample(
		final HorizonSample value,
		final SeismicUnit to
	) {
		if(value == null) return null;

		if(value.horizon == to) return value;

		return convertSample(value, to, transformFor(value.horizon, to));
	}

	public HorizonSample convertSample(
		final HorizonSample value,
		final SeismicUnit to,
		final SeismicTransform func
	) {
		if(value == null) return null;

		if(value.horizon == to) return value;

		if(func == null) return null;

		final float	depth	=
			func.applyAt(value.time, value.offset, value.weight);

		if(Float.isNaN(depth)) return null;

		return withValue(value, to, depth);
	}

	public HorizonSample pickSample(
		final HorizonSample value
	) {
		if(value == null) return null;

		final float	depth	=
			pick(value.time, value.offset, value.index, value.weight);

		return Float.isNaN(depth) ? null : withValue(value, value.horizon, depth);
	}

	protected HorizonSample withValue(
		final HorizonSample	value,
		final SeismicUnit	to,
		final float depth
	) {
		if(Float.isNaN(depth)) return null;

		return new HorizonSample(value.time, value.offset, to, depth, value.index);
	}

	public
	float pick(
		final double x, final double y,
		final float distance, final float sample
	) {
		final Either
			either	= (Either) lookupValue.getValue();

		return either.isLeft() ? ((ValueInterpolator) either.left().value()).interpolate(x, y, distance, sample) : Float.NaN;
	}

	public List getSelectionList() {
		return Collections.emptyList();
	}

	/** Callers name getSelectionList also getSampleList (an export of the whole horizon clears it first). */
	public List getSampleList() {
		return getSelectionList();
	}

	/** Where an export of the horizon is suggested: its own file (folder and name), null while it has none. */
	public File getExportFolder() {
		return getFile();
	}

	public abstract SeismicSource getIndex(SeismicSource value);

	public abstract float valueAt(SeismicSource value);

	public abstract void applyChanges(Map values);

	/**
	 * Sample index for the specified coordinate.
	 * @param coordinate the coordinate to test
	 * @return the computed index, or -1 for no index.
	 */
	protected int getSampleIndex(
		final SeismicSource coordinate
	) {
		if(!hasSample()) return 0;

		final GeoValue
			sample =
				coordinate.lookupAt(getSampleType());

		if(sample == null) return -1;

		return getSample().indexOf(sample.getOffset());
	}

	/**
	 * The surface values of this horizon at a trace position.
	 * @param position the trace position.
	 * @param seismicType the sample kind requested.
	 * @param unit the vertical unit.
	 * @param width the interpolation.
	 * @return the sample of this model at the specified point.
	 */
	public
	Evaluable sampleAt(
		final Renderable2D position,
		final SeismicKind seismicType,
		final SeismicUnit unit,
		final InterpolationMethod width
	) {
		final PlanePoint
			pt =
				position.getSurface();

		final double
			x = pt.getX(),
			y = pt.getY();

		final Rectangle
			box =
				new Rectangle(new Point((int) x, (int) y));

		box.grow((int) getSize(), (int) getSize());

		final HorizonAttribute
			component =
				productTypeFor(unit);

		if(!hasSample()) {
			final Surface	surface	=
				getSurface(component, getSampleType(), 0.0F, width, getSize(), box);

			if(surface == null) {
				return new NaNFunction(seismicType, unit);
			}

			return FunctionFactory.createFloatRange(seismicType, unit, (float) surface.valueAt(x, y));
		}

		if(getSampleType() != seismicType) {
			return new NaNFunction(seismicType, unit);
		}

		final Series
			series =
				getSample();

		final int
			count =
				series.size();

		final float[]
			values =
				new float[count];

		for(int i = 0; i < count; i++) {
			final float
				sample =
					series.getFloat(i);

			final Surface
				surface =
					getSurface(component, getSampleType(), sample, width, getSize(), box);

			values[i] = (surface == null)? Float.NaN : (float) surface.valueAt(x, y);
		}

		final Grid2D
			data =
				FloatSeries.create(series, unit, values);

		return InterpolationMethod.getInterpolation1D(width).apply(data);
	}

	/** Whether the horizon covers an area to sample (its bounds are not empty). */
	public boolean hasSurface() {
		final Rectangle2D bounds = getBounds();
		return bounds != null && !bounds.isEmpty();
	}

	/** sampleAt as the section's horizon layers name it. */
	public Evaluable createEvaluable(final Renderable2D position, final SeismicKind seismicType, final SeismicUnit unit, final InterpolationMethod width) {
		return sampleAt(position, seismicType, unit, width);
	}

	/**
	 * The processed surface values of this horizon at a trace position.
	 * @param position the trace position.
	 * @param seismicType the sample kind requested.
	 * @param unit the vertical unit.
	 * @param width the interpolation.
	 * @return the sample, or null when no processing is active.
	 */
	public
	Evaluable processedSampleAt(
		final Renderable2D position,
		final SeismicKind seismicType,
		final SeismicUnit unit,
		final InterpolationMethod width
	) {
		if(!hasProcessor()) {
			return null;
		}

		final PlanePoint
			pt =
				position.getSurface();

		final double
			x = pt.getX(),
			y = pt.getY();

		final Rectangle
			box =
				new Rectangle(new Point((int) x, (int) y));

		box.grow((int) getSize(), (int) getSize());

		if(!hasSample()) {
			final Surface	surface	=
				getProcessedSurface(unit, 0.0F, width, box);

			if(surface == null) {
				return new NaNFunction(seismicType, unit);
			}

			return FunctionFactory.createFloatRange(seismicType, unit, (float) surface.valueAt(x, y));
		}

		if(getSampleType() != seismicType) {
			return new NaNFunction(seismicType, unit);
		}

		final Series
			series =
				getSample();

		final int
			count =
				series.size();

		final float[]
			values =
				new float[count];

		for(int i = 0; i < count; i++) {
			final Surface
				surface =
					getProcessedSurface(unit, series.getFloat(i), width, box);

			values[i] = (surface == null)? Float.NaN : (float) surface.valueAt(x, y);
		}

		final Grid2D
			data =
				FloatSeries.create(series, unit, values);

		return InterpolationMethod.getInterpolation1D(width).apply(data);
	}

	/**
	 * Saves the horizon to its file, if it was modified.
	 * @param handler receives warnings and errors.
	 */
	public void save(
		final MessageList handler
	) {
		if(
			!isModified() ||
			saveChoice.getValue() == HorizonSaveOption.DontSave
		) {
			return;
		}

		final File
			file	=	(File) fileValue.getValue();

		if(file == null) {
			System.err.println(strings[35]);
			return;
		}

		try {
			write(handler, file);
		} catch (IOException e) {
			handler.add(
				Message.error(
					strings[34] + getName() +
					strings[37] +
					e.getMessage()
				)
			);
			return;
		}

		setModified(false);

		//	A horizon with an explicit file keeps it; otherwise the
		//	previously written file is replaced.

		if(fileProperty.getValue() != null) return;

		try {
			if(
				lastFile != null &&
				!lastFile.getCanonicalPath().equals(file.getCanonicalPath())
			) {
				FileUtil.delete(lastFile);
			}
		} catch (IOException e) {
			handler.add(
				Message.warning(
					strings[34] + getName() +
					strings[36] +
					e.getMessage()
				)
			);
		}

		lastFile = file;
	}

	private
	void write(
		final MessageList handler,
		final File         file
	)
		throws
			IOException {
		HorizonSaveOption mode = (HorizonSaveOption) saveChoice.getValue();

		if(mode == HorizonSaveOption.UseDefault && file.exists()) {
			handler.add(
				Message.warning(
					strings[34] + getName() +
					strings[41]
				)
			);
			mode = HorizonSaveOption.BackupAndOverwrite;
		}

		FileUtil.mkdirs(file.getParentFile());

		//	Write to a temporary file in the same folder first.

		final File	temp	=
			File.createTempFile(
				file.getName(),
				null,
				file.getParentFile()
			);

		if(this instanceof AbstractHorizonModel) {
			com.valrinix.experimental.horizon.Horizon.writeGrid(((AbstractHorizonModel) this).getCurrentModel(), temp);
		} else
		if(this instanceof KdTreeHorizon) {
			com.valrinix.experimental.horizon.Horizon.writeDiscreteGrid(((KdTreeHorizon) this).getKdTree(), temp);
		} else
		{
			return;
		}

		try {
			if(mode == HorizonSaveOption.BackupAndOverwrite && file.exists()) {
				final File
					backup =
						FileUtil.backupFile(file);

				System.err.println(strings[40] + backup);

				FileUtil.move(file, backup);
			}

			FileUtil.move(temp, file);
			System.err.println(strings[39] + file);
		} catch (Throwable e) {
			FileUtil.delete(temp);
			ExceptionHandler.handle(e);
		}
	}

	private
	String buildFileName(
		final String name
	) {
		HorizonGridType
			layout = null;

		if(this instanceof InlineCrosslineHorizonModel) {
			layout = HorizonGridType.RegularILCL;
		} else
		if(this instanceof UtmHorizonModel) {
			layout = HorizonGridType.RegularUTMXY;
		} else
		if(this instanceof KdTreeHorizon) {
			layout = HorizonGridType.SparseUTMXY;
		}

		return getDefaultFileName(project, name, layout, getHorizonType());
	}

	public
	SampledVolume createVolume(
		final Series xAxis,
		final Series yAxis,
		final Series zAxis,
		final SeismicUnit unit
	) {
		if(this != null && (!hasSample() || getSampleType().equals(zAxis.getKind()))) {
			final AxisSpec
				spec =
					((InlineOption) xAxis.getKind()).getGeometry().getAxisSpec();

			return new DenSliceFactory(this, zAxis, xAxis, yAxis, unit, zAxis, unit, spec, xAxis, yAxis);
		}

		return null;
	}

	public SampledVolume createVolume(
		final Series xAxis,
		final Series yAxis,
		final SeismicUnit unit
	) {
		if(this != null && (!hasSample() || getSampleType().equals(yAxis.getKind()))) {
			final SeismicLine
				field =
					((NullNode) xAxis.getKind()).getLayer();

			return new PointSliceFactory(this, yAxis, SeismicKind.ZERO_VALUE, xAxis, unit, yAxis, unit, xAxis, field);
		}

		return null;
	}

	/** getDefaultFileName, as the session reader names it. */
	public static String createFileName(final SeismicViewerModel master, final String name, final HorizonGridType layout,
		final SeismicUnit type) {
		return getDefaultFileName(master, name, layout, type);
	}

	/**
	 * The default file path for a horizon.
	 * @return the path, or null if the layout is not supported.
	 */
	public static
	String getDefaultFileName(
		final SeismicViewerModel master,
		final String name,
		final HorizonGridType layout,
		final SeismicUnit type
	) {
		String base = "";

		if(layout == HorizonGridType.RegularILCL) {
			base = base + strings[1];
		} else
		if(layout == HorizonGridType.RegularUTMXY || layout == HorizonGridType.SparseUTMXY) {
			base = base + strings[2];
		} else
		{
			return null;
		}

		if(type == MillisecondUnit.INSTANCE) {
			base = base + "";
		} else
		if(type == DistanceUnit.METRE) {
			base = base + "";
		}

		final File path =
			master.getLayer(SurveyConstants.horizons);

		final String fileName =
			FileUtil.sanitize(name + base);

		if(path == null) return fileName;

		return path + File.separator + fileName;
	}

	public static
	F createFunctionSecond() {
		return new HorizonFieldGetter();
	}

	public void putSurface(
		final HorizonAttribute type,
		final Surface value
	) {
		samples.put(type, value);
	}

	/** putSurface as the crossplot views name it. */
	public void setSurface(final HorizonAttribute type, final Surface value) {
		putSurface(type, value);
	}

	public Surface getSurfaceCache(
		final HorizonAttribute productType
	) {
		return (Surface) samples.get(productType);
	}

	/** The surfaces registered for each product type; dropped when the horizon's data are reloaded. */
	protected Map getJoinedSamples() {
		return samples;
	}

	/** Takes back the last edit; false when there is none to take back (none unless a subclass keeps edits). */
	public boolean undoEdit() {
		return false;
	}

	/** Puts back the edit last taken back; false when there is none. */
	public boolean redoEdit() {
		return false;
	}

	/** The horizon's undo key binding (recalculateAction). */
	void recalculate() {
		undoEdit();
	}

	/** The horizon's redo key binding (rebuildAction). */
	void rebuild() {
		redoEdit();
	}

	public boolean isCurrentModel() {
		return
			viewState.labelText.getValue() == this &&
			viewState.layerPanel.isShowing();
	}

	/**
	 * Toggles the processing visibility of the first selected horizon.
	 * @param project the project to use.
	 */
	public static
	void toggleVisibility(
		final SeismicViewerModel project
	) {
		for(final Horizon model : (Iterable<Horizon>) project.getHorizons()) {
			if(model.isSelected()) {
				model.toggleProperty.setValueNotify(
					Boolean.valueOf(!((Boolean) model.toggleProperty.getValue()).booleanValue())
				);
				return;
			}
		}
	}

	public static
	void selectPrevious(
		final SeismicViewerModel project
	) {
		for(final Horizon model : (Iterable<Horizon>) project.getHorizons()) {
			if(
				model.isNodeSelected() ||
				model.isCurrentModel()
			) {
				project.setSelection(model);
				return;
			}
		}
	}

	public static
	void selectFirst(
		final SeismicViewerModel project
	) {
		for(final Horizon model : (Iterable<Horizon>) project.getHorizons()) {
			if(
				model.isSelected() ||
				model.isCurrentModel()
			) {
				project.setSelection(model.menuNode);
				return;
			}
		}
	}

	public static
	void selectNext(
		final SeismicViewerModel project
	) {
		final ViewerLayerModel
			layers =
				(ViewerLayerModel) ((ViewerSettings) project.settings.getValue()).getLayerModel();

		for(final Horizon model : (Iterable<Horizon>) project.getHorizons()) {
			if(
				model.isSelected() ||
				model.isNodeSelected()
			) {
				layers.labelText.setValueNotify(model);
				project.select(layers.layerPanel);
				return;
			}
		}
	}

	public void startProcessing(
		final SparseGrid volume,
		final SparseGrid weights,
		final AxisSpec axis,
		final ValueSource threshold,
		final boolean reset
	) {
		final HorizonFilterChain state = createProcessingState(volume, weights, axis, threshold, reset);

		processingState.setValueNotify(state);
		resultProperty.setValueNotify(state);
	}

	protected HorizonFilterChain createProcessingState(
		final SparseGrid volume,
		final SparseGrid weights,
		final AxisSpec axis,
		final ValueSource threshold,
		final boolean reset
	) {
		return
			new HorizonFilterChain(
				volume, weights, axis, threshold,
				volume, axis, reset
			);
	}

	public Action createProjectActionWithShortcut(
		final SeismicViewerModel project
	) {
		final Action action = createAction(project);
		action.putValue(strings[29], KeyStroke.getKeyStroke(77, 0));
		return action;
	}

	public Action createExportActionWithShortcut() {
		final Action action = createExportAction();
		action.putValue(strings[29], KeyStroke.getKeyStroke(69, 0));
		return action;
	}

	public Action createExportAction() {
		final ExportAction action = new ExportAction(this, strings[33] + getName() + "");
		ContextMenuBuilder.setActionPriority(action, 21);
		return action;
	}

	public Action createExportAsActionWithShortcut() {
		final Action action = createExportAsAction();
		action.putValue(strings[29], KeyStroke.getKeyStroke(69, InputEvents.MENU_SHORTCUT_MASK));
		return action;
	}

	public Action createExportAsAction() {
		final ExportAsAction action = new ExportAsAction(this, strings[42]);
		ContextMenuBuilder.setActionPriority(action, 22);
		return action;
	}

	public Action createDeleteAction() {
		return new CommandAction2(this, strings[0] + getName() + "");
	}

	/** The action that adds a copy of the horizon to the session (HorizonCopyAction). */
	public Action getCopyAction() {
		return new HorizonCopyAction(this);
	}

	/** createAction, as the horizon's edit menu names it. */
	public Action createEditAction(SeismicViewerModel model) {
		return createAction(model);
	}

	/** The horizon's undo key binding. */
	public Action getUndoAction() {
		return recalculateAction;
	}

	/** The horizon, under the names a horizon made in code registers its product types and listeners by. */
	protected final Horizon sampleTypes = this, sharedPool = this;

	/** Keeps display settings for one product type, as storeList does for each collected. */
	public void registerSampleType(final HorizonAttribute type) {
		storeList(Collections.singletonList(type));
	}

	/** A listener that, on each change, applies f to the changed source on the horizon's executor. */
	public ChangeListener newListener(final F f) {
		return e -> executor.execute(() -> f.f(e == null ? null : e.getSource()));
	}

	/** Keeps display settings for each of the product types collected (the settings cache makes those missing). */
	void storeList(final List productTypes) {
		for(final Object productType : productTypes) {
			octaveLabel.get(productType);
		}
	}

	/** createPropertiesAction, as the 3-D view's pick list offers it after the horizon's actions. */
	public Action getPickTarget() {
		return createPropertiesAction();
	}

	public Action createPropertiesAction() {
		return new PropertiesAction(this, strings[38]);
	}

	@Override
	public List getToolbarActions() {
		return Arrays.asList(new Action[] {createExportActionWithShortcut(), createExportAsActionWithShortcut()});
	}

	/** Callers name getMenuActions also getActions, and getPickResults (what the views offer for the horizon under the pointer). */
	public List getActions(final boolean compact, final boolean exportable) {
		return getMenuActions(compact, exportable);
	}

	public List getPickResults(final boolean compact, final boolean exportable) {
		return getMenuActions(compact, exportable);
	}

	public List getMenuActions(
		final boolean compact,
		final boolean exportable
	) {
		final List list = new ArrayList<>(3);

		if(this instanceof KdTreeHorizon) {
			list.add(createCellAction());
			list.add(createAction(project.getHorizons()));
			return list;
		}

		if(!(Boolean) project.hideCategories.getValue()) {
			list.add(createAction(project));
			list.add(createDeleteAction());
			list.add(createExportAction());

			if(exportable || compact) {
				list.add(createExportAsAction());
			}
		}

		list.add(createCellAction());

		if(!compact) {
			list.add(createAction(project.getHorizons()));
		}

		return list;
	}

	/**
	 * Copies the display and processing settings of another horizon.
	 * @param other the horizon to copy from.
	 */
	public void copySettingsFrom(
		final Horizon other
	) {
		productHolder.copyFrom(other.productHolder);
		styleProperty.copyFrom(other.styleProperty);
		productTypeProperty.copyFrom(other.productTypeProperty);
		thicknessProperty.copyFrom(other.thicknessProperty);
		extremumProperty.copyFrom(other.extremumProperty);
		sizeProperty.copyFrom(other.sizeProperty);
		propagationFlag.copyFrom(other.propagationFlag);
		enabledProperty.copyFrom(other.enabledProperty);
		toggleProperty.copyFrom(other.toggleProperty);
		thresholdProperty.copyFrom(other.thresholdProperty);
		propagator.searchDistance.copyFrom(other.propagator.searchDistance);
		propagator.angleLimit.copyFrom(other.propagator.angleLimit);
		propagator.smoothing.copyFrom(other.propagator.smoothing);
		propagator.opacity.copyFrom(other.propagator.opacity);
		propagator.clipToBounds.copyFrom(other.propagator.clipToBounds);
		builder.topValue.copyFrom(other.builder.topValue);
		builder.bottomValue.copyFrom(other.builder.bottomValue);

		final Map map = other.octaveLabel.copyCache();

		for(final HorizonAttribute productType : (List<HorizonAttribute>) availableProductTypes.getValue()) {
			final ViewerModel settings = (ViewerModel) map.get(productType);

			if(settings == null) {
				continue;
			}

			octaveLabel.get(productType).copyFrom(settings);
		}
	}

	public abstract Collection getPathPoints(Renderable2D from, Renderable2D to, float sample);

	/** Callers name getSamplesAlong also findSources, and applyChanges also setSamples. */
	public Set findSources(final PolylinePath line, final float sample) {
		return getSamplesAlong(line, sample);
	}

	public void setSamples(final Map values) {
		applyChanges(values);
	}

	public Set getSamplesAlong(
		final PolylinePath line,
		final float sample
	) {
		final Set set = new LinkedHashSet<>();
		final List points = line.getPointList();

		for(int i = 1; i < points.size(); i++) {
			final Point2D from = (Point2D) points.get(i - 1);
			final Point2D to = (Point2D) points.get(i);

			set.addAll(getPathPoints(PlanePoint.of(from), PlanePoint.of(to), sample));
		}

		return set;
	}

	/** Callers name applyAlong also evaluateAt. */
	public void evaluateAt(final PolylinePath line, final float sample) {
		applyAlong(line, sample);
	}

	public void applyAlong(
		final PolylinePath line,
		final float sample
	) {
		throw new ValidationException(strings[3]);
	}

	public void clearInside(
		final Shape shape,
		final float sample
	) {
		clear(shape, sample, true);
	}

	public void clearOutside(
		final Shape shape,
		final float sample
	) {
		clear(shape, sample, false);
	}

	public void clear(
		final Shape shape,
		final float sample,
		final boolean inside
	) {
		if(isProcessing()) {
			clearProcessed(shape, sample, inside);
			return;
		}

		clearHorizon(shape, sample, inside);
	}

	protected void clearHorizon(
		final Shape shape,
		final float sample,
		final boolean inside
	) {
		throw new ValidationException(Horizon.strings[3]);
	}

	protected void clearProcessed(
		final Shape shape,
		final float sample,
		final boolean inside
	) {
		if(
			clearGrid(
				(SparseGrid) processedGrid.getValue(), shape,
				(AxisSpec) processedAxis.getValue(), sample, inside
			)
		) {
			resultProperty.fireChanged();
			processedGrid.fireStateChanged();
		}
	}

	/**
	 * Zeroes the grid cells inside or outside a shape.
	 * @return true if any cell was changed.
	 */
	protected boolean clearGrid(
		final SparseGrid grid,
		final Shape shape,
		final Mapping mapping,
		final float sample,
		final boolean inside
	) {
		final GridField field = gridAt(grid, Float.valueOf(sample));

		if(field == null) {
			return false;
		}

		final Shape mapped = mapping.transform(shape);
		final Shape indexShape = field.getIndexMapping().transform(mapped);

		final int firstX;
		final int lastX;
		final int firstY;
		final int lastY;

		if(inside) {
			final Rectangle bounds = indexShape.getBounds();

			firstX = field.getFirstAxis().indexOf(bounds.x);
			lastX = field.getFirstAxis().indexOf(bounds.x + bounds.width);
			firstY = field.getSecondAxis().indexOf(bounds.y);
			lastY = field.getSecondAxis().indexOf(bounds.y + bounds.height);
		} else {
			firstX = 0;
			lastX = field.getFirstAxis().size() - 1;
			firstY = 0;
			lastY = field.getSecondAxis().size() - 1;
		}

		boolean changed = false;

		for(int i = firstX; i <= lastX; i++) {
			for(int j = firstY; j <= lastY; j++) {
				if(inside ^ !indexShape.contains(new Point2D.Double(i, j))) {
					if(changed) {
						field.setValue(i, j, 0.0F);
					} else
					if(field.getValue(i, j) > 0.0F) {
						field.setValue(i, j, 0.0F);
						changed = true;
					}
				}

				if(!indexShape.contains(new Point2D.Float(i, j))) {}
			}
		}

		return changed;
	}

	public boolean isReadOnly() {
		return false;
	}

	public boolean isDerived() {
		return false;
	}

	static
	ChangeListener refreshListenerOf(
		final Horizon h
	) {
		return h.refreshListener;
	}

	static
	ObservableValue fileHolderOf(
		final Horizon h
	) {
		return h.fileProperty;
	}

	static
	String buildFileNameOf(
		final Horizon h,
		final String name
	) {
		return h.buildFileName(name);
	}

	static
	NamedRegistryItem registryOf(
		final Horizon h,
		final HorizonAttribute productType
	) {
		return h.registry(productType);
	}

	static
	ValueSource hidden(
		final Horizon value
	) {
		return value.processor;
	}

	static
	HorizonPropagator propagatorOf(
		final Horizon value
	) {
		return value.propagator;
	}

	private static char[] toXorChars(
		final String s
	) {
		final char[] chars = s.toCharArray();

		if(chars.length == 1) {
			chars[0] ^= 0x1a;
		}

		return chars;
	}

	private static String decodeString(
		final char[] chars
	) {
		for(int i = 0; i < chars.length; i++) {
			final int key;

			switch(i % 5) {
				case 0:
					key = 65;
					break;
				case 1:
					key = 118;
					break;
				case 2:
					key = 40;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 26;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}
}
