package com.valrinix.experimental.viewer.model;


import com.valrinix.earth.HorizonSet;
import com.valrinix.earth.MeshFilter;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueListener;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Graph2;
import com.valrinix.util.math.Point3D;
import com.valrinix.util.serialisation.Memento;

import fj.F;
import fj.Function;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.event.ChangeListener;

public class ViewerModel2
extends BaseViewerAction {
    /** Run-time switches the code reads; off unless set. */
    public static boolean legacyMode;

  private final SeismicUnit seismicType;
  private final ValueWrapper targetDomain;
  private final ValueWrapper sourceDomain;
  public final Thunk seismicData;
  /** What the curve filter (ValidCurveFilter) reads: seismicData (the picks' transform to the shown domain, none when they cannot show) as validity, the status isValid reads as valueSource. */
  public final ValueWrapper validity, valueSource = status;
  private List items = Collections.emptyList();
  public final ObservableValue activeFlag = new ObservableValue(strings[6], Boolean.valueOf(true));
  public final ObservableValue pickFlag = new ObservableValue(strings[9], Boolean.valueOf(true));
  public final ObservableValue hoverFlag = new ObservableValue(strings[11], Boolean.valueOf(true));
  public final ObservableValue editFlag = new ObservableValue(strings[7], Boolean.valueOf(true));
  /** Whether the trace editor snaps picks to the trace (its toggle action flips it). */
  public final ObservableValue snapEnabled = new ObservableValue(null, Boolean.TRUE);
  /** Whether the trace editor fills the picked region (its second toggle action flips it). */
  public final ObservableValue fillEnabled = new ObservableValue(null, Boolean.FALSE);
  private final ObservableValue hiddenFlag = new ObservableValue(strings[4], Boolean.valueOf(false));
  public final ObservableValue selectionHolder = ObservableValue.createEmpty();
  /** enabled, and the toggle (selected) EnabledListener turns off with it: toggleHolder.toggleFlagO() gives selected. */
  public final ObservableValue enabledHolder = enabled;
  public final ViewerModel2 toggleHolder = this;
  public ObservableValue toggleFlagO() { return selected; }
  private Object selectedObject;
  private List selectedListeners;
  public final Thunk identityView = selectionHolder.map(Function.identity());
  public final ObservableValue resultHolder = ObservableValue.createEmpty();
  /** The index (an Integer) of the sample picked in the trace being edited, or null while none is. */
  public final ObservableValue sampleIndex = ObservableValue.createEmpty();
  public final Thunk listSource = new ListDelegate(this);
  /**
   * The trace editor's names: the pick groups (selectedItems), the selected group (lineSource), the list of the
   * selected group, or none (selectedSamples), whether the picks are shown (dataSource), the fill colour
   * (colorValue) and the extrema of the groups, whose changes the editor follows (dataChanges).
   */
  public final Thunk selectedItems = listSource;
  public final ObservableValue lineSource = selectionHolder;
  public final Thunk selectedSamples = selectionHolder.map(v -> v == null ? Collections.emptyList() : Collections.singletonList(v));
  public final ObservableValue colorValue = fillColor;
  /**
   * The pick painter's names (TrackOverlayLayer): the crosses at the crossing points follow the points switch
   * (showPoints), the drawn lines the lines switch (showLines), the extrema markers the root node's switch, the
   * place the next pick goes in is the sample index, and the wide stroke (widthStroke) is one it repaints on.
   */
  public final ObservableValue showCrosses = pickFlag, highlightProperty = hoverFlag, insertionIndex = sampleIndex;
  public final Thunk DEFAULT_STROKE_WIDTH = widthStroke;
  public ValueWrapper dataSource, dataChanges;
  /** The view each group was picked in (assignValue), so later picks from another view start a new group. */
  private final Map viewOf = new WeakHashMap();
  public final Thunk combinedItems = Thunk.cachedOptions().map2(listSource, identityView, Functions2.pairCreator());
  public final ObservableValue itemsHolder = new ObservableValue(strings[8], Collections.EMPTY_LIST);
  /** The picks the data viewers draw as paths (PickResult: a node of the mapping's graph and the x range shown). */
  public final ObservableValue itemsProperty = new ObservableValue(null, Collections.EMPTY_LIST);
  /** Copies of the viewers' point lists and outline made on the worker thread, for the painter to read (as the
   *  sources that TaskBuilder.orElse takes the value of). */
  public static final F pointSource = lists -> {
    List copy = new ArrayList();
    for (Object l : (List) lists) copy.add(l == null ? Collections.emptyList() : new ArrayList((Collection) l));
    return ConstantProperty.of(copy);
  }, shapeSource = s -> ConstantProperty.of(new java.awt.geom.Path2D.Double((java.awt.Shape) s));
  public final Thunk itemsView = Thunk.cachedOptions().select(listSource, HorizonSet.createFunction());
  public final ValueWrapper visibilityFlag = Thunk.combine(visible, Thunk.combineAny(new ValueWrapper[] {pickFlag, enabled}));
  public final ValueWrapper activeVisibility = Thunk.combine(visible, activeFlag);
  public final ValueWrapper nameMatcher;
  public final ValueWrapper matchResult;
  public final ObservableValue sizeHolder = ObservableValue.create(strings[10], Float.valueOf(7F));
  /** Callers name sizeHolder (the point size, see getPointSize) also pointSize. */
  public final ObservableValue pointSize = sizeHolder;
  /**
   * The settings the session writer (DirectoryExporter) saves for a pick set, under its names: the line colour and
   * width, the point size (opacity) and the four display switches (labels, points, lines, fill are the active, pick,
   * hover and edit flags), and the colour map the picks are drawn with (style).
   */
  public final ObservableValue colour = colorHolder, lineWidth = widthHolder, opacity = sizeHolder,
      showLabels = activeFlag, showPoints = pickFlag, showLines = hoverFlag, showFill = editFlag;
  private final com.valrinix.viz.ColourmapOptions style = new com.valrinix.viz.ColourmapOptions(null);
  /** The settings under the names the pick-set reader (SeismicImporter) loads them by, in the order the writer
   * (DirectoryExporter) saves them: shown, colour map, colour, point size, line width, and the labels, points and lines switches. */
  public final ObservableValue records = visible, groups = colour, displayState = opacity, seismicLayers = lineWidth,
      horizonLayers = showLabels, faultLayers = showPoints, wellLayers = showLines;
  public final com.valrinix.viz.ColourmapOptions palette = style;
  /**
   * The surface renderer's names (SceneRenderer): the selected group and the selection mode (edit switch), the
   * selected groups drawn wide, the line and marker colours, what makes it redraw the mesh (fill switch), the lines
   * switch and the place the next pick goes in (sample index).
   */
  public final ValueWrapper selection = selectionHolder, selectionMode = editFlag, lineColor = colour, meshOptions = showFill,
      highlightColor = colorValue;
  public final com.valrinix.util.TypedValue<List<Integer>> highlightedSegments = new com.valrinix.util.TypedValue<List<Integer>>(selectedSamples);
  @SuppressWarnings("unchecked")
  public final ObservableValue<Boolean> showPolylines = showLines;
  @SuppressWarnings("unchecked")
  public final ObservableValue<Integer> insertIndex = insertionIndex;
  /** The mesh in the viewer's domain (projection), and the transform into it (seismicData) the renderer redraws on. */
  public final Thunk triangleGraph;
  public final ValueWrapper axis;
  /** The key pick sets are found by: their name. */
  public static final F defaultKey = NamedModelItem.nameFunction();
  public final Thunk refreshSource = Thunk.cachedOptions().map(itemsView, new SafeEvaluator(this));
  public final Thunk curveSource = Thunk.cachedOptions().map(refreshSource, new OptionDefaultFunction(this));
  public final Thunk projection;
  public final ModelNode rootNode = new ActionModel(this);
  /** The root node's switch (its value property), as the node selectors follow it. */
  public final ObservableValue nodeValue = rootNode.getValueProperty();
  public final ModelNode unitsSetting = rootNode;
  /** The fault-set panel's names: the second node (rootNode) it toggles as grouping, the sticks (lines) and surface (fill)
   * switches; visibility may be changed while the set is not edited, grouping while it is; extrema may be removed once there are some. */
  public final ModelNode grouped = rootNode;
  public final ObservableValue showSticks = showLines, showSurface = showFill;
  public final ValueWrapper visibilityEditable = Thunk.not(enabled), groupingEditable = enabled;
  public final ValueWrapper removable;
  /** The mesh in the viewer's domain (projection), which the fault-set export writes beside the set. */
  public final ValueWrapper trend;
  private final ValueWrapper labelSourceValue;
  public final ValueWrapper convertedLabel;
  public final ValueWrapper labelOrEdit;
  public final ValueWrapper extremaSource;
  public final ValueWrapper extremaFlag;
  public final ValueWrapper depthMapper;
  public final ValueWrapper labelState;
  private final Map extremaCache = new WeakHashMap();
  private final ChangeListener selectionListener = new SelectionChangeListener(this);
  private final ChangeListener itemListener = new ChangeRefreshListener(this);
  private final ChangeListener sourceListener = new ToggleListener(this);
  private final ChangeListener labelListener = new LabelChangeListener(this);
  private final ValueListener removerListener = new HorizonRemover(this);
  public static int loopGuard;
  private static String[] strings = 
    { xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")) };
  public ViewerModel2(SeismicUnit seismictype, SeismicViewerModel seismicviewermodel) {
    super();
    int i = loopGuard;
    seismicType = seismictype;
    sourceDomain = seismicviewermodel.velocityModel;
    targetDomain = sourceDomain.map(new CurveBinder(this));
    seismicData = new SeismicDataSource(this, new ChangeSource[] {
      sourceDomain, seismicviewermodel.displayMode
    }, seismictype, seismicviewermodel);
    validity = seismicData;
    projection = new ProjectionComputation(this, new ChangeSource[] {
      curveSource, seismicData
    });
    triangleGraph = projection;
    axis = seismicData;
    nameMatcher = Thunk.writeValue(strings[5])
    .map(nameValue, new NameMatchFunction(this, seismictype));
    matchResult = Thunk.writeStringBinding(Thunk.combineAny(new ValueWrapper[] {nameMatcher, hiddenFlag}));
    itemsView.getValue();
    listSource.addChangeListener(selectionListener);
    itemsView.addChangeListener(sourceListener);
    labelSourceValue = ((ViewerLayerModel)seismicviewermodel.layerModel.getValue()).labelSource;
    convertedLabel = Thunk.cachedOptions().replaceWith(labelSourceValue, createConverter(seismicviewermodel));
    ValueWrapper valuewrapper = Thunk.combineAll(new ValueWrapper[] {visible, editFlag, seismicviewermodel.editingEnabled});
    labelOrEdit = Thunk.cachedOptions().orElse(convertedLabel, valuewrapper);
    extremaSource = Thunk.threadedOptions().mapEach(labelOrEdit, HorizonComputations.createHeightMapper()).self()
    .constantWith(Collections.emptyList());
    depthMapper = Thunk.threadedOptions().mapEach(labelOrEdit, HorizonComputations.createDepthMapper()).self();
    extremaFlag = Thunk.threadedOptions()
    .fold(labelOrEdit, Boolean.valueOf(false), HorizonComputations.createTimeMapper()).self()
    .constantWith(false);
    removable = extremaFlag;
    trend = projection;
    labelState = Thunk.combine(valuewrapper, Thunk.writeEnumBinding(labelSourceValue));
    labelState.addChangeListener(labelListener);
    Color color = getColor();
    fillColor.setValueNotify(new Color(color.getRed(), color.getGreen(), color.getBlue(), 127));
    seismicviewermodel.horizonEvents().addChangeListenerFirst(removerListener);
    dataSource = visibilityFlag;
    dataChanges = extremaSource;
    if(i != 0) Memento.counter++;
  }

  public static String labelOf(SeismicUnit seismictype) {
    if(MillisecondUnit.INSTANCE.equals(seismictype))
      return strings[3];
    if(DistanceUnit.METRE.equals(seismictype))
      return strings[1];
    else
      throw new IllegalArgumentException(strings[2] + seismictype);
  }

  public static ViewerModel2 create(String s, SeismicUnit seismictype, List list, SeismicViewerModel seismicviewermodel) {
    ViewerModel2 datamodel = new ViewerModel2(seismictype, seismicviewermodel);
    datamodel.setName(s);
    datamodel.setItemData(list);
    datamodel.setDirty(false);
    return datamodel;
  }

  /** labelOf (the name of a unit's default pick set), toFilePath and setItemData, as the pick-set reader (SeismicImporter) names them. */
  public static String getTypeName(SeismicUnit seismictype) { return labelOf(seismictype); }

  public static String toFileName(String s) { return toFilePath(s); }

  public void setRecords(List list) { setItemData(list); }

  public static String toFilePath(String s) {
    if(!s.toLowerCase().endsWith(strings[0]))
      s += strings[0];
    return com.valrinix.util.fileio.FileNames.normalise(s);
  }

  @Override
  public void setName(String s) {
    toFilePath(s);
    super.setName(s);
  }

  public float getSize() {
    return ((Float)sizeHolder.getValue()).floatValue();
  }

  /** The colour map options of the pick set, named after it. */
  public com.valrinix.viz.ColourmapOptions getStyle() {
    style.name.setValue(getName());
    return style;
  }

  /** The pick groups (HorizonSet) the data file holds. */
  public List getActiveFiles() { return getItems(); }

  /** The name of the pick set's data file in the session's data folder. */
  public String getFolderName() { return toFilePath(getName()); }

  public void setModified(boolean modified) { setDirty(modified); }

  /** Callers name getSize also getPointSize. */
  public float getPointSize() { return getSize(); }

  /** Callers name getSize (the point size) also getMinWidth. */
  public float getMinWidth() { return getSize(); }

  /** Callers name getSize also getHandleSize. */
  public float getHandleSize() { return getSize(); }

  /** The see-through fill colour (set from the line colour) that handles are filled with. */
  public Color getAltColor() { return (Color) fillColor.getValue(); }

  public void setSelection(HorizonSet horizonset, Object obj, List list) {
    int i = loopGuard;
    synchronized(selectionHolder) {
      clearSelection();
      selectionHolder.setValueNotify(horizonset);
      selectedObject = obj;
      selectedListeners = list;
      if(list != null) {
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
          Observable2 observable2 = (Observable2)iterator.next();
          observable2.addChangeListener(itemListener);
          if(i != 0) break;
        }

      }
    }
  }

  /** Whether the picks may be edited now: shown (visibilityFlag), and in edit mode (isGather). */
  public boolean isReady() { return Boolean.TRUE.equals(visibilityFlag.getValue()); }

  /** Whether the picks show as markers (the points switch). */
  public boolean isMarkerMode() { return Boolean.TRUE.equals(showPoints.getValue()); }

  public boolean isGather() { return Boolean.TRUE.equals(editFlag.getValue()); }

  /** Whether the picks are being edited (isGather), so the painter shows the selected group's handles. */
  public boolean isSelectionMode() { return isGather(); }

  /** The stroke the selected groups are drawn with: the solid one (the others are dashed). */
  public java.awt.Stroke getDisabledStroke() { return getStroke(); }

  /** How near, in pixels, a pick must be to be hit: the point size. */
  public double getTolerance() { return getSize(); }

  public String getTypeLabel() { return getName(); }

  /** A point in the given unit into this set's unit (convertFrom), and back (convertTo). */
  public Point3D convertForward(SeismicUnit unit, Point3D point) { return convertFrom(unit, point); }

  public Point3D convertBackward(SeismicUnit unit, Point3D point) { return convertTo(unit, point); }

  /** Records the view a group was picked in; its layers are not kept. */
  public void assignValue(HorizonSet horizonset, BaseViewer view, List layers) {
    if (view == null) viewOf.remove(horizonset); else viewOf.put(horizonset, view);
  }

  /** Whether a pick from the view may go on the selected group: none is selected, or it was picked in that view. */
  public boolean isCompatible(BaseViewer view) {
    Object selected = selectionHolder.getValue(), own = selected == null ? null : viewOf.get(selected);
    return own == null || own == view;
  }

  /** Makes this set the one the session's new picks go to. */
  public javax.swing.Action createResetAction(final SeismicViewerModel model) {
    return new com.valrinix.util.ui.ToolAction(getName()) {
      public void actionPerformed(java.awt.event.ActionEvent e) { model.activeAnnotation.setValueNotify(ViewerModel2.this); }
    };
  }

  /** Turns edit mode on (isGather). */
  public javax.swing.Action createSplitAction() {
    return new com.valrinix.util.ui.ToolAction(getTitle()) {
      public void actionPerformed(java.awt.event.ActionEvent e) { editFlag.setValueNotify(Boolean.TRUE); }
    };
  }

  public boolean isSelected(Object obj) {
    return selectedObject == obj;
  }

  public void clearSelection() {
    int i = loopGuard;
    synchronized(selectionHolder) {
      selectedObject = null;
      if(selectedListeners != null) {
        for(Iterator iterator = selectedListeners.iterator(); iterator.hasNext();) {
          Observable2 observable2 = (Observable2)iterator.next();
          observable2.removeChangeListener(itemListener);
          if(i != 0) break;
        }

        selectedListeners = null;
      }
      HorizonSet horizonset = (HorizonSet)selectionHolder.getValue();
      if(horizonset != null && horizonset.getPoints().size() < 2)
        removeItem(horizonset);
      selectionHolder.setValueNotify(null);
      resultHolder.setValueNotify(null);
    }
  }

  public String getTitle() {
    return toFilePath((String)nameValue.getValue());
  }

  public SeismicUnit getSeismicType() {
    return seismicType;
  }

  /** Callers name getSeismicType also getUnit. */
  public SeismicUnit getUnit() {
    return seismicType;
  }

  public List getItems() {
    return items;
  }

  public List getItemValues() {
    int i = loopGuard;
    List list = getItems();
    List list2 = new ArrayList(list.size());
    Iterator iterator = list.iterator();
    do {
      if(!iterator.hasNext())
        break;
      HorizonSet horizonset = (HorizonSet)iterator.next();
      List list1 = horizonset.getPoints();
      list2.add(list1);
    } while(i == 0);
    return list2;
  }

  private ArrayList copyItems() {
    return new ArrayList(getItems());
  }

  public void setItems(List list) {
    updateItems(new ArrayList(list));
  }

  public void appendItemLists(List list) {
    int i = loopGuard;
    List list1 = new ArrayList(items);
    Iterator iterator = list.iterator();
    do {
      if(!iterator.hasNext())
        break;
      List list2 = (List)iterator.next();
      HorizonSet horizonset = createItem();
      horizonset.replacePoints(list2);
      list1.add(horizonset);
    } while(i == 0);
    setItems(list1);
  }

  public void setItemData(List list) {
    int i = loopGuard;
    List list1 = new ArrayList(list.size());
    Iterator iterator = list.iterator();
    do {
      if(!iterator.hasNext())
        break;
      List list2 = (List)iterator.next();
      HorizonSet horizonset = createItem();
      horizonset.replacePoints(list2);
      list1.add(horizonset);
    } while(i == 0);
    setItems(list1);
  }

  private void updateItems(List list) {
    items = Collections.unmodifiableList(list);
    listSource.refresh();
  }

  public HorizonSet createItem() {
    return new HorizonSet(seismicType, targetDomain);
  }

  public void addItem(HorizonSet horizonset) {
    List list = copyItems();
    list.add(horizonset);
    updateItems(list);
  }

  /** Callers name addItem also addTrace, and removeItem also removeTrace. */
  public void addTrace(HorizonSet horizonset) { addItem(horizonset); }

  public boolean removeTrace(HorizonSet horizonset) { return removeItem(horizonset); }

  public synchronized void addItems(Collection collection) {
    List list = copyItems();
    list.addAll(collection);
    updateItems(list);
  }

  public boolean removeItem(HorizonSet horizonset) {
    List list = copyItems();
    boolean flag = list.remove(horizonset);
    if(flag)
      updateItems(list);
    return flag;
  }

  private F createMapping(VelocityPair velocitypair, SeismicUnit seismictype) {
    if(seismicType.equals(seismictype))
      return Function.identity();
    SeismicTransform domainmapping = velocitypair.getTransform(seismicType, seismictype);
    if(domainmapping != null)
      return domainmapping.asFunction();
    else
      return new NoOpTransform(this);
  }

  public Point3D convertFrom(SeismicUnit seismictype, Point3D point) {
    return convertBetween(seismictype, seismicType, point);
  }

  public Point3D convertTo(SeismicUnit seismictype, Point3D point) {
    return convertBetween(seismicType, seismictype, point);
  }

  // Returns null when no transform exists or the converted point has no valid depth.
  private Point3D convertBetween(SeismicUnit seismictype, SeismicUnit seismictype1, Point3D point) {
    if(point == null)
      return null;
    if(seismictype == seismictype1)
      return point;
    VelocityPair velocitypair = (VelocityPair)sourceDomain.getValue();
    SeismicTransform domainmapping = velocitypair.getTransform(seismictype, seismictype1);
    if(domainmapping == null) {
      return null;
    } else {
      point = domainmapping.applyToVector(point);
      return point == null || !Double.isNaN(point.getZ()) ? point : null;
    }
  }

  private F createConverter(SeismicViewerModel seismicviewermodel) {
    return new HorizonFactory(this, seismicviewermodel);
  }

  public void fireStartEvents() {
    int i = loopGuard;
    for(Iterator iterator = ((List)extremaSource.getValue()).iterator(); iterator.hasNext();) {
      ExtremaModel extremamodel = (ExtremaModel)iterator.next();
      extremamodel.publishExtrema();
      if(i != 0) break;
    }

  }

  public void fireEndEvents() {
    int i = loopGuard;
    for(Iterator iterator = ((List)extremaSource.getValue()).iterator(); iterator.hasNext();) {
      ExtremaModel extremamodel = (ExtremaModel)iterator.next();
      extremamodel.resetExtrema();
      if(i != 0) break;
    }

  }

  public List getExtrema(HorizonSet horizonset) {
    int i = loopGuard;
    List list = new ArrayList(extremaCache.size());
    for(Iterator iterator = extremaCache.values().iterator(); iterator.hasNext();) {
      HorizonComputations extremamapping = (HorizonComputations)iterator.next();
      ExtremaModel extremamodel = extremamapping.getHorizon(horizonset);
      if(extremamodel != null)
        list.add(extremamodel);
      if(i != 0) break;
    }

    return list;
  }

  public Graph2 buildGraph(SeismicUnit seismictype) {
    VelocityPair velocitypair = (VelocityPair)sourceDomain.getValue();
    SeismicTransform domainmapping = velocitypair.getTransform(seismicType, seismictype);
    Graph2 polyline = (Graph2)curveSource.getValue();
    return MeshFilter.filterByTransform(polyline, domainmapping);
  }

  /** The set's mesh in its own domain, as the fault-set export writes it. */
  public Graph2 getFaultData() { return (Graph2) curveSource.getValue(); }

  /** Whether the set has no mesh in the viewer's domain (trend) yet. */
  public boolean isTemporary() { return trend.getValue() == null; }

  public String getSummary() { return seismicType.getName(); }

  /** The file the set was kept in, else one named after it. */
  public String getFileName() {
    String path = (String) filePath.getValue();
    return path != null ? path : getFolderName();
  }

  /** appendItemLists, as the fault import adds groups of points to a unit's set. */
  public void addAll(List list) { appendItemLists(list); }

  public boolean isDefaultType() {
    String s = getName();
    return s.equals(labelOf(seismicType));
  }

  static ObservableValue hiddenFlagOf(ViewerModel2 model) {
    return model.hiddenFlag;
  }

  static Map extremaCacheOf(ViewerModel2 model) {
    return model.extremaCache;
  }

  static F mappingOf(ViewerModel2 model, VelocityPair velocitypair, SeismicUnit seismictype) {
    return model.createMapping(velocitypair, seismictype);
  }

  static ValueWrapper sourceDomainOf(ViewerModel2 model) {
    return model.sourceDomain;
  }

  // Prepares an encoded string constant for decoding.
  private static char[] toXorChars(String s) {
    char[] cs = s.toCharArray();
    if(cs.length == 1)
      cs[0] ^= 0x20;
    return cs;
  }

  // Decodes a string constant with a repeating five-value XOR key.
  private static String xorDecode(char[] cs) {
    int length = cs.length;
    for(int i = 0; length > i; i++) {
      char c = cs[i];
      int key;
      switch(i % 5) {
        case 0:
          key = 22;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 53;
          break;
        case 3:
          key = 126;
          break;
        default:
          key = 32;
          break;
      }
      cs[i] = (char) (c ^ key);
    }
    return new String(cs).intern();
  }
}
