/*
 * Keeps the pick settings and per-line pick maps for a gather product and turns them into display
 * tasks and pick files. The settings (peak type, window size, scale factor and five pick-file
 * locations) feed four chained tasks. getVolumeTask and getGatherTask pick between a plain task
 * and its preview according to flagParam. Picks live in sampleMap: for each line label there is an
 * UpdatableGenericSample2D whose cells hold TreeMaps keyed by record scale, and addPoint and
 * removePoint edit these maps and raise dirtySample. save writes each dirty map next to the
 * default file, and saveAll reads each chosen file into its cache.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.AbstractRecord;
import com.valrinix.experimental.AbstractSmoothingFilter;
import com.valrinix.experimental.BatchCallback;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.HorizonSource;
import com.valrinix.experimental.PickFileIo;
import com.valrinix.experimental.SortOrder;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.ZeroQuantity;
import com.valrinix.experimental.nd.discrete.ObjectSource3d;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.sample.UpdatableGenericSample2D;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.seismic.VolumeGrid;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.HorizonSaveOption;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;

import java.awt.Shape;
import java.awt.geom.Area;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.event.ChangeListener;

public abstract class GatherSampleProduct extends RMOProduct
{
  /**
   * Entries are looked up by index for observable names, file extensions and message parts. The
   * table is built once at class initialisation by passing each entry through toXorChars and then
   * decodeChars.
   */
  private static String[] strings = {decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")), decodeChars(toXorChars("")),
      decodeChars(toXorChars("")), decodeChars(toXorChars(""))};

  public final ObservableValue<ExtremumType> peakType = ObservableValue.create(strings[4], ExtremumType.Peak);
  /**
   * Passed to createDisplay as windowLength. A change re-runs outputA, which lists it among its
   * sources.
   */
  public final ObservableValue<Integer> windowSize = ObservableValue.create(strings[9], 500);
  /**
   * The same value goes to createDisplay as the scale and, boxed, to the ShapeSourceAdapter built
   * by createFilter.
   */
  public final ObservableValue<Float> scaleFactor = ObservableValue.create(strings[0], 1.1F);
  /**
   * Each of the five pick-file locations pairs with one cache and one dirty flag: xAxisMap with
   * xMapCache and dirtyX, yAxisMap with yMapCache and dirtyY, depthMap with sampleMap and
   * dirtySample, velocityMap with velocityCache and dirtyVelocity, and fillMap with fillCache and
   * dirtyFill. save and saveAll walk these pairs in that order.
   */
  public final ObservableValue<File> xAxisMap = ObservableValue.createEmpty(strings[8]);
  public final ObservableValue<File> yAxisMap = ObservableValue.createEmpty(strings[6]);
  public final ObservableValue<File> depthMap = ObservableValue.createEmpty(strings[12]);
  public final ObservableValue<File> velocityMap = ObservableValue.createEmpty(strings[7]);
  public final ObservableValue<File> fillMap = ObservableValue.createEmpty(strings[11]);
  /** The importer's name for the fifth pick file. */
  public final ObservableValue<File> timeMap = fillMap;
  /** The settings under the names the session reader (ProductExporter) loads them by, in the order the writer (ProductExporter2) saves them. */
  public final ObservableValue primaryChannel = primaryParam, secondaryChannel = secondaryParam, spectrum = spectrumParam, range = rangeParam,
      extremumType = peakType, integerSetting = windowSize, transientSetting = scaleFactor,
      rangeStart = xAxisMap, rangeEnd = yAxisMap, windowStart = depthMap, windowEnd = velocityMap, gathersObservable = fillMap;
  /**
   * saveAll fills the caches from files and mapFor reads them. sampleMap is the only one that
   * refreshAll rebuilds and that addPoint and removePoint edit.
   */
  public final ObservableValue<Map<String, UpdatableGenericSample2D>> xMapCache = ObservableValue.createEmpty(strings[10]);
  public final ObservableValue<Map<String, UpdatableGenericSample2D>> yMapCache = ObservableValue.createEmpty(strings[1]);
  public final ObservableValue<Map<String, UpdatableGenericSample2D>> sampleMap = ObservableValue.createEmpty(strings[3]);
  public final ObservableValue<Map<String, UpdatableGenericSample2D>> velocityCache = ObservableValue.createEmpty(strings[5]);
  public final ObservableValue<Map<String, UpdatableGenericSample2D>> fillCache = ObservableValue.createEmpty(strings[2]);
  /**
   * save sets all five flags back to false; markDirty sets dirtySample.
   */
  public final ObservableValue<Boolean> dirtyX = ObservableValue.ofValue(false);
  public final ObservableValue<Boolean> dirtyY = ObservableValue.ofValue(false);
  public final ObservableValue<Boolean> dirtySample = ObservableValue.ofValue(false);
  public final ObservableValue<Boolean> dirtyVelocity = ObservableValue.ofValue(false);
  public final ObservableValue<Boolean> dirtyFill = ObservableValue.ofValue(false);
  /**
   * canSave reads this combination of the five flags as a Boolean.
   */
  public final ValueWrapper<?> dirtyAll = Thunk.combineAny(new ValueWrapper[]{dirtyX, dirtyY, dirtySample, dirtyVelocity, dirtyFill});
  public final ValueWrapper<Void> xBindings = Thunk.combineAny(new ValueWrapper[]{cancelFlag, Thunk.writeEnumBinding(xAxisMap)});
  public final ValueWrapper<Void> xMapBinding = Thunk.combineAny(new ValueWrapper[]{Thunk.combine(cancelFlag, flagParam), Thunk.writeEnumBinding(yAxisMap)});
  public final ValueWrapper<Void> sampleBinding = Thunk.combineAny(new ValueWrapper[]{dirtySample, Thunk.writeEnumBinding(depthMap)});
  public final ValueWrapper<Void> velocityBinding = Thunk.combineAny(new ValueWrapper[]{busyFlag, Thunk.writeEnumBinding(velocityMap)});
  public final ValueWrapper<Void> fillBinding = Thunk.combineAny(new ValueWrapper[]{Thunk.combine(busyFlag, flagParam), Thunk.writeEnumBinding(fillMap)});
  /**
   * Zips four of the five file bindings with a ReportTypeCollector; sampleBinding is not among
   * them. getAllPoints returns the resulting list.
   */
  public final ValueWrapper<List> allBindings = Thunk.defaultOptions().zip4Uncurried(
      xBindings, xMapBinding, velocityBinding, fillBinding, new ReportTypeCollector(this));
  public final ValueWrapper gatherCache;
  public final ValueWrapper<Map> sampleCache;
  /**
   * Cached and rebuilt from volumeBinding through SeismicMapFunction. buildSource passes its value
   * to createDisplay as headerMap.
   */
  protected final Thunk<Map> headers = Thunk.cachedOptions().replaceWith(
      volumeBinding, new SeismicMapFunction(this));
  public final Thunk<BatchCallback> outputA;
  public final ValueWrapper<BatchCallback> outputB;
  public final ValueWrapper<BatchCallback> outputC;
  public final ValueWrapper<BatchCallback> outputD;
  /**
   * Registered on volumeBinding in the constructor.
   */
  private final ChangeListener changeListener = new ViewRefreshListener(this);

  /**
   * Tasks are built in dependency order. outputB lists outputA as a source and outputD lists
   * outputC, so each preview task re-runs when its base task, the row or column count, the zoom or
   * the maximum distance changes. outputC also watches sampleMap, so pick edits reach it through
   * markDirty.
   */
  public GatherSampleProduct(SeismicViewerModel model, String name)
  {
    super(model, name);
    outputParam.setValueNotify(DataType.VOLUME);
    gatherCache = targetParam.reduceWith(new PickStateSelector(this));
    // Merges the selected pick state with the live sampleMap through SampleMapMerge.
    sampleCache = Thunk.cachedOptions().zip2Uncurried(this.gatherCache, sampleMap, new SampleMapMerge(this));
    outputA = new VolumeCheckTask(this, new ChangeSource[]{horizonBinding, spectrumView, rangeView, primaryView,
        secondaryView, maxTracesParam, widthParam, heightParam,
        spacingParam, volumeParam, horizonParam, peakType, windowSize,
        scaleFactor});
    outputB = new VolumeResultTask(this, new ChangeSource[]{outputA, rowCountParam, colCountParam, zoomParam, maxDistanceParam});
    outputC = new ConfigTask(this, new ChangeSource[]{maxTracesParam, widthParam, heightParam,
        spacingParam, limitParam, minStepParam, stepParam, volumeParam, horizonParam, sampleMap});
    outputD = new SliceResultTask(this, new ChangeSource[]{outputC, rowCountParam, colCountParam, zoomParam, maxDistanceParam});
    volumeBinding.addChangeListener(changeListener);
    if (Memento.counter != 0)
      stopFlag += 1;
  }

  /**
   * When flagParam is true the preview result outputB is returned; otherwise the plain result
   * outputA is returned.
   */
  @Override
  protected BatchCallback getVolumeTask()
  {
    if ((Boolean)flagParam.getValue())
      return (BatchCallback)outputB.getValue();
    return (BatchCallback)outputA.getValue();
  }

  @Override
  protected BatchCallback getGatherTask()
  {
    if ((Boolean)flagParam.getValue())
      return (BatchCallback)outputD.getValue();
    return (BatchCallback)outputC.getValue();
  }

  /**
   * A series set in gridXParam overrides the volume's own sample series. getVolume4D is reached
   * only when no override is set.
   */
  public Series getSample()
  {
    Series series = (Series)gridXParam.getValue();
    return series != null ? series : getVolume4D().getSampleSeries();
  }

  public Series getPrimarySample()
  {
    Series series = (Series)gridYParam.getValue();
    return series != null ? series : getVolume4D().getPrimaryAxis();
  }

  /**
   * The result is the first argument of createDisplay. A 4D volume yields its sample series, a
   * gathers product yields ZeroQuantity.ZERO, and any other product yields null.
   */
  protected Series getSampleKind()
  {
    if (isVolume4D())
      return getSample();
    if (isGathersProduct())
      return ZeroQuantity.ZERO;
    return null;
  }

  /**
   * For a 4D volume the map has one entry, under the key that saveSamples reads back. For gathers
   * each line name maps to that line's trace axis. The result is null when no gathers map exists
   * or the product is of neither kind.
   */
  protected Map buildVolumeMap()
  {
    int counter = stopFlag;
    if (isVolume4D())
      return Collections.<String, Series>singletonMap("", getPrimarySample());
    if (isGathersProduct())
    {
      Map<String, Volume2DLineGathers> map = getGathersMap();
      if (map == null)
        return null;
      HashMap<String, Series> hashMap = new HashMap();
      for (Map.Entry<String, Volume2DLineGathers> entry : map.entrySet())
      {
        hashMap.put(entry.getKey(), ((Volume2DLineGathers)entry.getValue()).getTraceAxis());
        if (counter != 0)
          break;
      }
      return hashMap;
    }
    return null;
  }

  protected ObjectSource3d createRuleTool()
  {
    return new DiscreteSampleFilter(this, ModelHolder.primary, ModelHolder.secondary);
  }

  /**
   * The clip area comes from two optional views. A location box in spectrumView sets minX and maxX
   * and starts the area from the position model's shape. A shape in rangeView is then intersected
   * with that area, or used alone when there is no box. With both set, only the overlap of the
   * model shape and the range shape remains; with neither set, area, minX and maxX all stay null.
   */
  private HorizonSource buildSource(ObjectSource3d ruleTool, Map displayMap, ObservableValue log)
  {
    Area subspace = null;
    Float minX = null;
    Float maxX = null;
    LocationBox locationBox = (LocationBox)spectrumView.getValue();
    if (locationBox != null)
    {
      minX = Float.valueOf((float)locationBox.getMinX());
      maxX = Float.valueOf((float)locationBox.getMaxX());
      subspace = new Area(((SeismicPositionModel)spectrumParam.getValue()).getShape());
    }
    Shape shape = (Shape)rangeView.getValue();
    if (shape != null)
    {
      Area shapeArea = new Area(shape);
      if (subspace == null)
      {
        subspace = shapeArea;
        if (stopFlag != 0)
        {
          subspace.intersect(shapeArea);
        }
      }
      else
      {
        subspace.intersect(shapeArea);
      }
    }
    return createDisplay(getSampleKind(), buildVolumeMap(), (Map)headers.getValue(), ((Integer)maxTracesParam.getValue())
        .intValue(), ((Integer)widthParam.getValue()).intValue(), ((Integer)heightParam.getValue()).intValue(),
        ((Integer)spacingParam.getValue()).intValue(), getResultMap(), getHorizonResult(), (Surface)primaryView
            .getValue(), (Surface)secondaryView.getValue(),
        (ExtremumType)peakType.getValue(), minX, maxX, subspace, ((Integer)windowSize.getValue()).intValue(),
        ((Float)scaleFactor.getValue()).floatValue(), displayMap, log, progressCount);
  }

  /**
   * Subclasses build the display source; buildSource supplies every argument from the current
   * parameter values.
   */
  protected abstract HorizonSource createDisplay(Series sample, Map volumeMap, Map headerMap, int maxTraces, int width,
      int height, int spacing, Map resultMap, BinaryRealFunction horizonResult, Surface primarySurface, Surface secondarySurface,
      ExtremumType extremumType, Float minX, Float maxX, Area area, int windowLength, float scale,
      Map displayMap, ObservableValue log, ObservableValue progress);

  /**
   * Preview counterpart of createDisplay. It takes row count, column count, zoom and a value map
   * in place of the two surfaces and the peak settings.
   */
  protected abstract HorizonSource createPreview(Series sample, Map volumeMap, Map headerMap, int maxTraces, int width,
      int height, int spacing, Map resultMap, BinaryRealFunction horizonResult, int rowCount, int colCount,
      int zoom, Map valueMap, ObjectSource3d ruleTool, Map displayMap, ObservableValue log,
      ObservableValue progress);

  /**
   * The first distance is half of maxTraces in float arithmetic, so 51 traces give 25.5 rather
   * than 25. A null source yields no filter.
   */
  protected AbstractSmoothingFilter createFilter(HorizonSource source, Map modeMap,
      Map valueMap, ObservableValue log)
  {
    if (source == null)
      return null;
    return new ShapeSourceAdapter(this, source, ((Integer)maxTracesParam.getValue()).intValue() / 2.0F,
        (Float)scaleFactor.getValue(), (Integer)rowCountParam.getValue(), (Integer)colCountParam.getValue(),
        (Integer)zoomParam.getValue(), getMaxDistance(), modeMap, valueMap, log);
  }

  protected abstract float valueOf(AbstractRecord record);

  protected abstract AbstractRecord scaleRecord(AbstractRecord record, float factor);

  /**
   * The freshly built map replaces sampleMap, so picks held in the old map are no longer reachable
   * through it. An already set dirtySample stays set; otherwise it becomes true only when a depth
   * pick file is chosen.
   */
  @Override
  public void refreshAll()
  {
    sampleMap.setValueNotify(buildGatherSamples());
    if (!(Boolean)dirtySample.getValue())
      dirtySample.setValueNotify(Boolean.valueOf(depthMap.getValue() != null));
  }

  /**
   * Builds empty pick holders with the same layout and keys as buildVolumeMap. For a 4D volume
   * there is one sample spanning the sample and primary axes. For gathers each line gets a sample
   * with ZeroQuantity.ZERO on x and its trace axis on y, with a grid sized from the trace count.
   */
  private Map buildGatherSamples()
  {
    int counter = stopFlag;
    if (isVolume4D())
      return Collections.singletonMap("", new UpdatableGenericSample2D(getSample(), getPrimarySample()));
    if (isGathersProduct())
    {
      Map<String, Volume2DLineGathers> map = getGathersMap();
      if (map == null)
        return null;
      HashMap<String, UpdatableGenericSample2D> hashMap = new HashMap();
      for (Map.Entry<String, Volume2DLineGathers> entry : map.entrySet())
      {
        String str = (String)entry.getKey();
        Series series = ((Volume2DLineGathers)entry.getValue()).getTraceAxis();
        VolumeGrid volumeGrid = VolumeGrid.create(1, 100, 1, series.size());
        hashMap.put(str, new UpdatableGenericSample2D(ZeroQuantity.ZERO, series, volumeGrid));
        if (counter != 0)
          break;
      }
      return hashMap;
    }
    return null;
  }

  /**
   * sampleMap must already hold a sample for the record's label, which refreshAll provides. The
   * record's kind selects the x cell and its index selects the y cell; a negative index from
   * either axis means no matching cell, and the method returns null.
   */
  private TreeMap<Float, AbstractRecord> findGatherMap(AbstractRecord record)
  {
    if (record == null)
      return null;
    UpdatableGenericSample2D sample = (UpdatableGenericSample2D)((Map)sampleMap.getValue()).get(record.getLabel());
    int xIndex = sample.getXAxis().indexOfFloat((float)record.getKind());
    int yIndex = sample.getYAxis().indexOfFloat((float)record.getIndex());
    if ((xIndex < 0) || (yIndex < 0))
      return null;
    return (TreeMap)sample.valueAt(xIndex, yIndex);
  }

  /**
   * True only when the cell's map holds an entry at exactly the record's scale.
   */
  public boolean containsPoint(AbstractRecord record)
  {
    TreeMap<Float, AbstractRecord> map = findGatherMap(record);
    return (map != null) && (map.get(Float.valueOf(record.getScale())) != null);
  }

  /**
   * A missing or empty cell map gives false without touching the dirty state. Only an actual
   * removal calls markDirty.
   */
  public boolean removePoint(AbstractRecord record)
  {
    TreeMap<Float, AbstractRecord> map = findGatherMap(record);
    boolean hasChanged = false;
    if ((map == null) || (map.isEmpty()))
      return false;
    hasChanged = map.remove(Float.valueOf(record.getScale())) != null;
    if (hasChanged)
      markDirty();
    return hasChanged;
  }

  /**
   * The cell's TreeMap is created on the first pick there. A later record with the same scale
   * replaces the earlier one, so each cell holds at most one record per scale: adding two records
   * of scale 1.2 to one cell leaves only the second.
   */
  public void addPoint(AbstractRecord record)
  {
    if (record == null)
      return;
    UpdatableGenericSample2D sample = (UpdatableGenericSample2D)((Map)sampleMap.getValue()).get(record.getLabel());
    int xIndex = sample.getXAxis().indexOfFloat((float)record.getKind());
    int yIndex = sample.getYAxis().indexOfFloat((float)record.getIndex());
    if ((xIndex < 0) || (yIndex < 0))
      return;
    TreeMap map = (TreeMap)sample.valueAt(xIndex, yIndex);
    if (map == null)
    {
      map = new TreeMap();
      sample.setValue(xIndex, yIndex, map);
    }
    map.put(Float.valueOf(record.getScale()), record);
    markDirty();
  }

  /**
   * Picks are edited inside the existing map, so the value of sampleMap never changes identity.
   * Listeners such as sampleCache and outputC therefore have to be told explicitly.
   */
  private void markDirty()
  {
    sampleMap.fireStateChanged();
    dirtySample.setValueNotify(Boolean.valueOf(true));
  }

  /** Whether any pick map holds changes not saved yet. */
  public boolean canSave()
  {
    return (Boolean) dirtyAll.getValue();
  }

  @Override
  public ValueWrapper getDirty()
  {
    return this.dirtyAll;
  }

  /**
   * Does nothing while every map is clean. With DontSave the flags are cleared without writing,
   * which also makes canSave false. If the target directory cannot be created, the error is
   * reported and no map is written.
   */
  public void save(MessageList messageList)
  {
    if (!canSave())
      return;
    if (backupModeParam.getValue() == HorizonSaveOption.DontSave)
    {
      dirtyX.setValueNotify(Boolean.valueOf(false));
      dirtyY.setValueNotify(Boolean.valueOf(false));
      dirtySample.setValueNotify(Boolean.valueOf(false));
      dirtyVelocity.setValueNotify(Boolean.valueOf(false));
      dirtyFill.setValueNotify(Boolean.valueOf(false));
      return;
    }
    File defaultFile = getDefaultFile();
    try
    {
      FileUtil.ensureDirectory(defaultFile.getParentFile());
    }
    catch (IOException e)
    {
      messageList.addItem(Message.error(strings[15] + getName() + strings[14] + e.getMessage()));
      return;
    }
    saveField(messageList, xAxisMap, dirtyX, (Map)xMapCache.getValue(), strings[20]);
    saveField(messageList, yAxisMap, dirtyY, (Map)yMapCache.getValue(), strings[19]);
    saveField(messageList, depthMap, dirtySample, (Map)sampleMap.getValue(), strings[18]);
    saveField(messageList, velocityMap, dirtyVelocity, (Map)velocityCache.getValue(), strings[17]);
    saveField(messageList, fillMap, dirtyFill, (Map)fillCache.getValue(), strings[16]);
  }

  /**
   * Clean maps are skipped. The output file is the default file with a per-map extension. The flag
   * is cleared only after saveSafely returns without an IOException, so a failed write stays dirty
   * and is tried again on the next save.
   */
  private void saveField(MessageList messageList, ObservableValue log, ObservableValue dirtyFlag, Map dataMap, String extension)
  {
    if (!(Boolean)dirtyFlag.getValue())
      return;
    File localFile = deriveFile(getDefaultFile(), extension);
    try
    {
      log.setValueNotify(null);
      MapWriter writer = new MapWriter(this, dataMap, log, localFile);
      saveSafely(messageList, localFile, writer);
      dirtyFlag.setValueNotify(Boolean.valueOf(false));
    }
    catch (IOException e)
    {
      messageList.addItem(Message.error(strings[15] + localFile + strings[14] + e.getMessage()));
    }
  }

  protected void saveMap(Map dataMap, File targetFile)
      throws IOException
  {
    PickFileIo.writeSeismicPicks(targetFile, dataMap, getVolumeGeometry());
  }

  public void saveAll(MessageList messageList)
  {
    fileNameList(xAxisMap, xMapCache, messageList);
    fileNameList(yAxisMap, yMapCache, messageList);
    fileNameList(depthMap, sampleMap, messageList);
    fileNameList(velocityMap, velocityCache, messageList);
    fileNameList(fillMap, fillCache, messageList);
  }

  /**
   * Reads one chosen pick file into its cache. The location is cleared first and restored only
   * after a successful load, so a refused load or an IOException leaves it null; an IOException is
   * also reported as a warning. A 4D volume loads into its single sample through saveSamples, and
   * other products load per pick set through saveSeismic.
   */
  private boolean fileNameList(ObservableValue log, ObservableValue sourceLog, MessageList messageList)
  {
    File localFile = (File)log.getValue();
    if (localFile == null)
      return false;
    log.setValueNotify(null);
    try
    {
      Map localMap = (Map)sourceLog.getValue();
      boolean loaded;
      if (isVolume4D())
      {
        loaded = saveSamples(localFile, localMap, messageList);
        if (stopFlag != 0)
          loaded = saveSeismic(localFile, localMap, messageList);
      }
      else
      {
        loaded = saveSeismic(localFile, localMap, messageList);
      }
      if (!loaded)
        return false;
      log.setValueNotify(localFile);
      return true;
    }
    catch (IOException e)
    {
      messageList.addItem(Message.warning(localFile + strings[13] + e.getMessage()));
    }
    return false;
  }

  protected boolean saveSeismic(File file, Map<String, UpdatableGenericSample2D> sampleMap,
      MessageList messages)
      throws IOException
  {
    return PickFileIo.loadTimeSeismic(file, getPickSet(), sampleMap, messages);
  }

  protected boolean saveSamples(File file, Map<String, UpdatableGenericSample2D> sampleMap,
      MessageList messages)
      throws IOException
  {
    // Reads the single sample stored under the key that buildGatherSamples uses for a 4D volume.
    return PickFileIo.loadSeismicPoints(file, (UpdatableGenericSample2D)sampleMap.get(""), messages);
  }

  @Override
  public List getAllPoints()
  {
    return (List)allBindings.getValue();
  }

  /**
   * PickStateMap.stateIndex turns the pick type into one of the codes 1 to 4, each naming one
   * loaded cache. Any other code yields null.
   */
  protected Map mapFor(SortOrder pickType)
  {
    switch (PickStateMap.stateIndex[pickType.ordinal()])
    {
    case 1:
      return (Map)xMapCache.getValue();
    case 2:
      return (Map)yMapCache.getValue();
    case 3:
      return (Map)velocityCache.getValue();
    case 4:
      return (Map)fillCache.getValue();
    }
    return null;
  }

  /**
   * Package-level access to the private builder for helper classes in this package.
   */
  static Map buildGatherSamplesOf(GatherSampleProduct product)
  {
    return product.buildGatherSamples();
  }

  static HorizonSource buildSourceOf(GatherSampleProduct product, ObjectSource3d tool, Map sourceMap, ObservableValue sampleValue)
  {
    return product.buildSource(tool, sourceMap, sampleValue);
  }

  /**
   * Only a one-character array is XORed with a fixed character here; longer and empty arrays pass
   * through unchanged.
   */
  private static char[] toXorChars(String value)
  {
    char[] arrayData = value.toCharArray();
    if (arrayData.length ==  1)
      arrayData[0] = (char)(arrayData[0] ^ '&');
    return arrayData;
  }

  // XOR-decodes an encoded string constant with a five-character key
  private static String decodeChars(char[] values)
  {
    char[] data = values;
    int index = 0;
    char[] xorCodeChars = data;
    for (int i = xorCodeChars.length; i > index; index++)
    {
      char ch = data[index];
      // The key character is chosen by position modulo 5, so positions 0, 5, 10 and so on share
      // one key character. The array passed in is overwritten, and the interned result is
      // returned.
      switch (index % 5)
      {
      case 0:
        ch = (char)(ch ^ '6');
        break;
      case 1:
        ch = (char)(ch ^ 'k');
        break;
      case 2:
        ch = (char)(ch ^ 'J');
        break;
      case 3:
        ch = (char)(ch ^ '~');
        break;
      default:
        ch = (char)(ch ^ '&');
      }
      data[index] = ch;
    }
    return new String(data).intern();
  }
}
