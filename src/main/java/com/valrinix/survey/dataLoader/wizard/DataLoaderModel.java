/*
 * Holds the state of the survey data-loading wizard as ObservableValues, so a page can watch a
 * single field while WizardListeners registered through addListener get coarser events. Most
 * setters notify through their ObservableValue and some also fire one of four event objects
 * through the weak registry, mostly only when the stored value really changed; propertyChange
 * fires the fourth. Derived ValueWrappers such as is3D, canProceed and canExport are built on the
 * ChangeSources handed to them. Choosing a new project type clears the dependent selections. Files
 * grouped per key in filesByKey are opened as TraceSources through SurveyDataLoader readers that
 * are given the metadata map.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.Project;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.earth.project.ProjectItem;
import com.valrinix.earth.project.ProjectType;
import com.valrinix.survey.dataLoader.Column2;
import com.valrinix.survey.dataLoader.ColumnMapping;
import com.valrinix.survey.dataLoader.ChannelMapping;
import com.valrinix.survey.dataLoader.FilterRule;
import com.valrinix.survey.dataLoader.FilterStatistics;
import com.valrinix.survey.dataLoader.LoaderInfo;
import com.valrinix.survey.dataLoader.NoDataFilter;
import com.valrinix.survey.dataLoader.SegyHeaderMapping;
import com.valrinix.survey.dataLoader.SurveyConfig;
import com.valrinix.survey.dataLoader.SurveyDataLoader;
import com.valrinix.survey.dataLoader.SurveyDataSet;
import com.valrinix.survey.dataLoader.SurveyExporter;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.TraceSource;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ListenerSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValueSource;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.Visitable;
import com.valrinix.util.WeakObserverRegistry;
import com.valrinix.util.serialisation.Memento;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class DataLoaderModel implements ListenerSource, PropertyChangeListener {

  /**
   * Registry that addListener fills and through which fireChanged and every coarse event of this
   * model is sent.
   */
  final WeakObserverRegistry changeSupport = new WeakObserverRegistry();

  /**
   * Fired by setFilesByKey on every call, even when the same map is passed again.
   */
  final BaseDataLoaderPage mapChangeEvent = new ElementVisitorOne(this);

  /**
   * Fired by setFileState when the write protection, the file or both changed, at most once per
   * call.
   */
  final BaseDataLoaderPage fileChangeEvent = new ElementVisitorTwo(this);

  /**
   * Fired only from propertyChange, for a single property name.
   */
  final BaseDataLoaderPage projectChangeEvent = new ElementVisitorThree(this);

  /**
   * Fired by setSecondaryFile, setBatch, setTraceMode and setSelectedFiles after they store a
   * changed value.
   */
  final BaseDataLoaderPage surveyChangeEvent = new AcceptingStep(this);

  private final ObservableValue file = new ObservableValue();

  /**
   * Starts false, so isWritable is true until setFileState says otherwise; setFileState and
   * isWritable unbox it, so it must never hold null.
   */
  private final ObservableValue writeProtected = ObservableValue.ofValue(false);

  public final ObservableValue currentPage = new ObservableValue();

  public final ObservableValue survey = new ObservableValue();

  private final ObservableValue secondaryFile = new ObservableValue();

  private final ObservableValue primaryFile = new ObservableValue();

  private final ObservableValue metadata = new ObservableValue();

  /**
   * Cache of ColumnMapping per Column2, filled lazily by getColumnMapping; setProjectType does not
   * clear it, so a mapping built under one project type is kept after the type changes.
   */
  private final Map loadedDatasets = new HashMap();

  public final ObservableValue enabledFlag = ObservableValue.ofNamed(obfuscatedStrings[4], Boolean.valueOf(false));

  public final ObservableValue scaleFactor = new ObservableValue(obfuscatedStrings[1], Float.valueOf(0.0F));

  /**
   * Starts true; createDataAccess reads it only while building its cached LoaderInfo, so a later
   * change takes effect once setSelectedFiles clears that cache.
   */
  public final ObservableValue showInfo = new ObservableValue(obfuscatedStrings[3], Boolean.valueOf(true));

  /** Whether the coordinate scalars of the trace headers are applied (the header mapping's scaling choice). */
  public final ObservableValue scalingEnabled = ObservableValue.ofValue(Boolean.TRUE);

  /**
   * The array is stored and returned as passed, without a copy.
   */
  private SurveyExporter[] inputTypes;

  /**
   * getInputIndex and getInputCount both return this value.
   */
  private int inputIndex;

  public final ObservableValue projectType = ObservableValue.ofValue((ProjectType) null);

  /**
   * A null value is read by isBatch as false.
   */
  public final ObservableValue batchFlag = ObservableValue.ofValue((Boolean) null);

  private final ObservableValue projectDefinition = new ObservableValue();

  /**
   * While this is null, getDataLoaderType and getSuHeader return null and hasTraceMode is false.
   */
  public final ObservableValue traceMode = ObservableValue.ofValue((QueryFilter) null);

  /**
   * Maps each key to a Set of Files; getAllFiles and getFilesByKeyMap cast every value to Set. It
   * starts as the immutable empty map and setFilesByKey replaces it as a whole.
   */
  private Map filesByKey = Collections.emptyMap();

  public final ObservableValue fileList = new ObservableValue();

  private final ObservableValue selectedFile = new ObservableValue();

  private final ObservableValue selectedName = new ObservableValue();

  private final ObservableValue secondLabel = new ObservableValue();

  private final ObservableValue firstLabel = new ObservableValue();

  public final ObservableValue extraState = new ObservableValue();

  /** the survey grid that the 3D analysis page derived from the files */
  public final ObservableValue analysisResult = new ObservableValue();

  public final Project config;

  /**
   * Changing this list through setSelectedFiles drops cachedWizard.
   */
  private List selectedFiles;

  /**
   * LoaderInfo built lazily by createDataAccess and reset to null by setSelectedFiles.
   */
  private LoaderInfo cachedWizard = null;

  /**
   * Whether the project type is {@link ProjectType#Survey3D}.
   */
  public final ValueWrapper is3D = projectType.map(new Survey3DPredicate(this));

  private final ValueWrapper is2D = new DataTypeNameList(this, new ChangeSource[] { survey });

  private final ValueWrapper hasProjectDefinition = new SurveyKeyList(this, new ChangeSource[] { projectDefinition });

  public final ValueWrapper isValid = new ProjectNameList(this);

  /**
   * Takes is3D, is2D and hasProjectDefinition as its ChangeSources.
   */
  public final ValueWrapper canProceed = new ChoiceListLoader(this, new ChangeSource[] { is3D, is2D,
      hasProjectDefinition });

  private final ValueWrapper canShowTraces = new DimensionNameList(this, new ChangeSource[] { survey, traceMode });

  private final ValueWrapper canAnalyse = new QueryNameList(this, new ChangeSource[] { projectDefinition, traceMode });

  /**
   * Takes is3D, canShowTraces and canAnalyse as its ChangeSources.
   */
  public final ValueWrapper canExport = new TableListLoader(this, new ChangeSource[] { is3D, canShowTraces, canAnalyse });

  public DataLoaderModel() {
    int guardFlag = guard;
    // The value of a system property is read once here; WizardPage2 checks config for null before
    // it uses it.
    config = Project.load(System.getProperty(obfuscatedStrings[2]));

    if (guardFlag != 0) {
      Memento.guardCounter++;
    }
  }

  /**
   * The Visitable overloads cast to WizardListener and delegate here, so passing them any other
   * Visitable throws ClassCastException.
   */
  public void addListener(final WizardListener listener) {
    changeSupport.addListener(listener);
  }

  public void removeListener(final WizardListener listener) {
    changeSupport.removeListener(listener);
  }

  @Override
  public void fireChanged() {
    changeSupport.fireChanged();
  }

  /**
   * @param isProtected ;
   * @param file ;
   */
  public void setFileState(boolean isProtected, File file) {
    // Set when either value changed, so fileChangeEvent goes out once even if both changed; the
    // ObservableValue notifications go out first.
    boolean unhandledChanges = false;

    if (((Boolean) writeProtected.getValue()).booleanValue() != isProtected) {
      writeProtected.setValueNotify(Boolean.valueOf(isProtected));
      unhandledChanges = true;
    }

    // A null stored file always counts as a change, so setFileState(false, null) with no file set
    // still stores null again and fires fileChangeEvent.
    if (this.file.getValue() == null || !((File) this.file.getValue()).equals(file)) {
      this.file.setValueNotify(file);
      unhandledChanges = true;
    }

    if (unhandledChanges) {
      changeSupport.fire(fileChangeEvent);
    }
  }

  /** Sets the file, keeping its write protection. */
  public void setFile(File file) {
    // Passes the current protection back in, so only a different file can make setFileState fire.
    setFileState(!isWritable(), file);
  }

  public File getFile() {
    return (File) file.getValue();
  }

  public void setAnalysisResult(SampleRegion result) {
    analysisResult.setValueNotify(result);
  }

  public void setCurrentPage(SurveyConfig page) {
    currentPage.setValueNotify(page);
  }

  public SurveyConfig getCurrentPage() {
    return (SurveyConfig) currentPage.getValue();
  }

  public boolean isWritable() {
    return !((Boolean) writeProtected.getValue()).booleanValue();
  }

  public GeoReference getProject() {
    return (GeoReference) survey.getValue();
  }

  public File getPrimaryFile() {
    return (File) primaryFile.getValue();
  }

  public File getSecondaryFile() {
    return (File) secondaryFile.getValue();
  }

  public void setSurvey(GeoReference project) {
    survey.setValueNotify(project);
  }

  public void setPrimaryFile(File file) {
    primaryFile.setValueNotify(file);
  }

  public void setSecondaryFile(File file) {
    // As in setFileState, a null stored file always counts as a change, so setSecondaryFile(null)
    // fires surveyChangeEvent even when no file was set.
    if (secondaryFile.getValue() == null || !((File) secondaryFile.getValue()).equals(file)) {
      secondaryFile.setValueNotify(file);
      changeSupport.fire(surveyChangeEvent);
    }
  }

  public void setMetadata(Map metadata) {
    this.metadata.setValueNotify(metadata);
  }

  public Map getMetadata() {
    return (Map) metadata.getValue();
  }

  public void setInputTypes(SurveyExporter[] types) {
    inputTypes = types;
  }

  /**
   * @return <b>SurveyExporter[]</b> the input types;
   */
  public SurveyExporter[] getInputTypes() {
    return inputTypes;
  }

  public void setInputIndex(int index) {
    inputIndex = index;
  }

  public int getInputIndex() {
    return inputIndex;
  }

  /**
   * Sets the project type; on a change the dependent selections are cleared.
   * 
   * @param type ;
   */
  public void setProjectType(ProjectType type) {
    // Once the new type is stored, each reset below may fire its own event: the null secondary and
    // null file always count as changes, so listeners get surveyChangeEvent, fileChangeEvent and
    // mapChangeEvent while getProjectType already returns the new type.
    if (type != projectType.getValue()) {
      projectType.setValueNotify(type);
      setProjectDefinition((ProjectItem) null);
      setSecondaryFile((File) null);
      setFileState(false, null);
      setSurvey((GeoReference) null);
      setFilesByKey(Collections.emptyMap());
      setCurrentPage((SurveyConfig) null);
      setFileList((List) null);
    }
  }

  /**
   * @return <b>ProjectType</b> the project type;
   */
  public ProjectType getProjectType() {
    return (ProjectType) projectType.getValue();
  }

  public void setBatch(Boolean isBatch) {
    // Compares by reference; Boolean.valueOf and the TRUE and FALSE constants are shared
    // instances, but a Boolean built with new counts as a change even when it holds the same
    // value.
    if (batchFlag.getValue() != isBatch) {
      batchFlag.setValueNotify(isBatch);
      changeSupport.fire(surveyChangeEvent);
    }
  }

  public boolean isBatch() {
    if (batchFlag.getValue() == null)
      return false;

    return ((Boolean) batchFlag.getValue()).booleanValue();
  }

  public void setTraceMode(QueryFilter mode) {
    // Enum constants compare by identity; surveyChangeEvent fires only on a real change.
    if (traceMode.getValue() != mode) {
      traceMode.setValueNotify(mode);
      changeSupport.fire(surveyChangeEvent);
    }
  }

  public void setProjectDefinition(ProjectItem def) {
    // Fires no coarse event; only watchers of projectDefinition hear of the change.
    projectDefinition.setValueNotify(def);
  }

  /**
   * @return <b>Set</b> the files of all keys;
   */
  public Set getAllFiles() {
    int guardFlag = guard;

    // A TreeSet merges the per-key sets, so a file listed under two keys appears once and files
    // come out in File's natural path order; a new set is built on each call.
    Set files = new TreeSet();
    Iterator iter = filesByKey.values().iterator();

    while (iter.hasNext()) {
      files.addAll((Set) iter.next());

      if (guardFlag != 0)
        break;
    }
    return files;
  }

  public boolean hasFiles() {
    // Builds the whole merged set just to test its size.
    return getAllFiles().size() > 0;
  }

  public void setFilesByKey(Map frequencies) {
    // The map is stored without a copy; changes made to it later by the caller are seen here
    // without any event.
    filesByKey = frequencies;
    changeSupport.fire(mapChangeEvent);
  }

  /**
   * Returns the mapping for the column, creating and caching it on first use.
   */
  public ColumnMapping getColumnMapping(Column2 column) {
    // The cache is keyed by column; on a miss the column's SU header is mapped for the current
    // project type and passed twice to the new ColumnMapping.
    ColumnMapping mapping = (ColumnMapping) loadedDatasets.get(column);

    if (mapping == null) {
      SegyHeaderField2 header = mapHeader(column.getSuHeader());
      mapping = new ColumnMapping(column, header, header);
      loadedDatasets.put(column, mapping);
    }

    return mapping;
  }

  public boolean hasColumnMapping(Column2 column) {
    return loadedDatasets.containsKey(column);
  }

  /**
   * Replaces the header by its counterpart for the current project type, if there is one.
   */
  private SegyHeaderField2 mapHeader(SegyHeaderField2 header) {
    // Survey3D looks in SegyHeaderMapping.fieldMap; any other type, null included, looks in
    // ChannelMapping.channelMap; a header with no entry is returned unchanged.
    if (getProjectType() == ProjectType.Survey3D) {
      if (SegyHeaderMapping.fieldMap.containsKey(header))
        return (SegyHeaderField2) SegyHeaderMapping.fieldMap.get(header);
    } else if (ChannelMapping.channelMap.containsKey(header)) {
      return (SegyHeaderField2) ChannelMapping.channelMap.get(header);
    }

    return header;
  }

  /**
   * <p>
   * Loads the requested file.
   * </p>
   * 
   * @param file The file to load.
   * @return The trace source for the file.
   */
  public TraceSource loadFile(File file) {
    // Each call opens a new reader; countRecords closes those it gets, while getFileList and
    // getFilesByKeyMap return theirs open.
    TraceSource result = SurveyDataLoader.createReader(file);

    if (result == null)
      throw new ValidationException(obfuscatedStrings[5] + file.getName());

    // The metadata map goes in as stored, which is null if setMetadata was never called.
    result.setOptions((Map) metadata.getValue(), false);

    return result;
  }

  public Map getFilesByKey() {
    return filesByKey;
  }

  /**
   * @return <b>SegyHeaderField</b> the suHeader;
   */
  public SegyHeaderField2 getSuHeader() {
    // Null when no trace mode is set.
    Column2 type = getDataLoaderType();

    if (type == null)
      return null;

    return type.getSuHeader();
  }

  /**
   * @return <b>DataLoaderType</b> the import type;
   */
  public Column2 getDataLoaderType() {
    if (traceMode.getValue() == null)
      return null;

    Column2 type = null;

    // Cases 2 and 4 both give OFFSET; any other value, such as a constant the switch map does not
    // cover, leaves type null.
    switch (ValueTypeOrdinalMap.$SwitchMap$com$valrinix$survey$dataLoader$wizard$QueryFilter[((QueryFilter) traceMode.getValue()).ordinal()]) {
    case 1:
      type = Column2.CDPT;
      break;
    case 2:
      type = Column2.OFFSET;
      break;
    case 3:
      type = Column2.TRACF;
      break;
    case 4:
      type = Column2.OFFSET;
      break;
    }

    return type;
  }

  /**
   * Loads all the files of all keys.
   * 
   * @return <b>List</b> the loaded {@link TraceSource}s;
   */
  public List getFileList() {
    // Reads filesByKey through getAllFiles, not the fileList value that getFileListData returns.
    int guardFlag = guard;
    List loadedFiles = new ArrayList();
    Iterator iter = getAllFiles().iterator();

    while (iter.hasNext()) {
      File next = (File) iter.next();

      // Directories and missing paths are skipped; a file with no reader makes loadFile throw,
      // which abandons the list.
      if (next.isFile()) {
        loadedFiles.add(loadFile(next));
      }

      if (guardFlag != 0)
        break;
    }

    return loadedFiles;
  }

  /**
   * Loads the files of each key.
   * 
   * @return <b>Map</b> the loaded {@link TraceSource}s, listed per key;
   */
  public Map getFilesByKeyMap() {
    int guardFlag = guard;
    // A LinkedHashMap keeps the keys in filesByKey's iteration order; a key with an empty set
    // still gets an empty list.
    Map loadedFiles = new LinkedHashMap();
    Iterator outer = filesByKey.entrySet().iterator();

    while (outer.hasNext()) {
      Map.Entry entry = (Map.Entry) outer.next();
      List imports = new ArrayList();

      loadedFiles.put(entry.getKey(), imports);

      Iterator inner = ((Set) entry.getValue()).iterator();

      while (inner.hasNext()) {
        File next = (File) inner.next();
        // Unlike getFileList there is no isFile check, so every path in the set goes to loadFile.
        imports.add(loadFile(next));

        if (guardFlag != 0)
          break;
      }

      if (guardFlag != 0)
        break;
    }

    return loadedFiles;
  }

  public List getFileListData() {
    // Holds whatever setFileList stored; findDataLoader casts its elements to SurveyDataSet.
    return (List) fileList.getValue();
  }

  /**
   * Returns inputIndex, the same value as getInputIndex.
   */
  public int getInputCount() {
    return inputIndex;
  }

  /**
   * @return <b>QueryFilter</b> the trace mode;
   */
  public QueryFilter getTraceMode() {
    return (QueryFilter) traceMode.getValue();
  }

  /**
   * @return <b>ProjectItem</b> the selected definition;
   */
  public ProjectItem getSelectedProjectDefinition() {
    return (ProjectItem) projectDefinition.getValue();
  }

  public boolean hasTraceMode() {
    if (traceMode.getValue() == null)
      return false;

    // False both when no mode is set and for SingleTrace.
    return traceMode.getValue() != QueryFilter.SingleTrace;
  }

  public void setSelectedFile(File file) {
    selectedFile.setValueNotify(file);
  }

  /**
   * @return <b>File</b> the selected file;
   */
  public File getSelectedFile() {
    return (File) selectedFile.getValue();
  }

  /**
   * @param name ;
   * @return the dataset of that name, or null;
   */
  public SurveyDataSet findDataLoader(String name) {
    int guardFlag = guard;

    if (fileList.getValue() == null) {
      return null;
    } else {
      Iterator iter = ((List) fileList.getValue()).iterator();

      while (iter.hasNext()) {
        SurveyDataSet next = (SurveyDataSet) iter.next();

        // The first element whose name equals the argument wins; a null argument finds nothing,
        // while an element with a null name throws NullPointerException.
        if (next.getName().equals(name)) {
          return next;
        }

        if (guardFlag != 0)
          break;
      }

      return null;
    }
  }

  public void setSelectedName(String name) {
    selectedName.setValueNotify(name);
  }

  /**
   * @return <b>String</b> the selected name;
   */
  public String getSelectedName() {
    return (String) selectedName.getValue();
  }

  public void setSecondLabel(String name) {
    secondLabel.setValueNotify(name);
  }

  /**
   * @return <b>String</b> the second label;
   */
  public String getSecondLabel() {
    return (String) secondLabel.getValue();
  }

  public void setFirstLabel(String name) {
    firstLabel.setValueNotify(name);
  }

  // the names the volume exporter sets them under: its survey report, survey, sample units and ensemble mode
  public void setTempFile(File file) { setSelectedFile(file); }

  public void setGeometry(GeoReference survey) { setSurvey(survey); }

  public void setPrimaryUnit(String unit) { setSelectedName(unit); }

  public void setSecondaryUnit(String unit) { setSecondLabel(unit); }

  public void setUnitName(String unit) { setFirstLabel(unit); }

  public void setFormatKey(QueryFilter mode) { setTraceMode(mode); }

  /**
   * @return <b>String</b> the first label;
   */
  public String getFirstLabel() {
    return (String) firstLabel.getValue();
  }

  public void setFileList(List files) {
    fileList.setValueNotify(files);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
   */
  @Override
  public void propertyChange(final PropertyChangeEvent event) {
    // PropertyChangeEvent allows a null property name, which would throw NullPointerException
    // here.
    if (event.getPropertyName().equals(obfuscatedStrings[0]))
      changeSupport.fire(projectChangeEvent);
  }

  /**
   * @return <b>int</b> the total record count;
   */
  public int countRecords() {
    int guardFlag = guard;

    List loader = getFileList();
    int total = 0;
    Iterator iter = loader.iterator();

    while (iter.hasNext()) {
      TraceSource next = (TraceSource) iter.next();

      // A negative size hint adds nothing: hints 100, -1 and 50 give 150. Each source is closed
      // once counted.
      total += Math.max(0, next.getSizeHint());

      next.close();

      if (guardFlag != 0)
        break;
    }

    return total;
  }

  public void setSelectedFiles(List files) {
    // Compares with equals and stores the list as given; the cached LoaderInfo is dropped so the
    // next createDataAccess rebuilds it.
    if (selectedFiles == null || !selectedFiles.equals(files)) {
      selectedFiles = files;

      cachedWizard = null;

      changeSupport.fire(surveyChangeEvent);
    }
  }

  public LoaderInfo createDataAccess() {
    if (cachedWizard == null) {
      // Filters come from the selected files, with a NoDataFilter appended when showInfo is true,
      // and the result is kept until setSelectedFiles changes the selection.
      List filters = FilterRule.toFilters(selectedFiles);

      if (((Boolean) showInfo.getValue()).booleanValue())
        filters.add(new NoDataFilter(this));

      cachedWizard = new FilterStatistics(filters);
    }

    return cachedWizard;
  }

  @Override
  public void removeListener(Visitable listener) {
    removeListener((WizardListener) listener);
  }

  @Override
  public void addListener(Visitable listener) {
    addListener((WizardListener) listener);
  }

  /**
   * These static accessors give same-package classes access to private values of a model.
   */
  static ObservableValue projectDefinitionValue(DataLoaderModel model) {
    return model.projectDefinition;
  }

  static ValueSource is2DValue(DataLoaderModel model) {
    return model.is2D;
  }

  static ValueSource hasProjectDefinitionValue(DataLoaderModel model) {
    return model.hasProjectDefinition;
  }

  static ValueSource canShowTracesValue(DataLoaderModel model) {
    return model.canShowTraces;
  }

  static ValueSource canAnalyseValue(DataLoaderModel model) {
    return model.canAnalyse;
  }

  /**
   * First decoding step: converts the input to characters, flipping a lone character.
   */
  private static char[] toXorChars(final String input) {
    char[] returnChars = input.toCharArray();
    if (returnChars.length == 1)
      returnChars[0] ^= 10;
    return returnChars;
  }

  /**
   * Second decoding step: XORs each character with a five-value key and interns the result.
   */
  private static String fromXorChars(final char[] input) {
    char[] returnChars = input;
    final int len = returnChars.length;
    for (int i = 0; i < len; i++)
      returnChars[i] = (char) (returnChars[i] ^ (i % 5 == 0 ? 19 : i % 5 == 1 ? 32 : i % 5 == 2 ? 76 : i % 5 == 3 ? 1
          : 10));
    return new String(returnChars).intern();
  }

  public static int guard;
  
  private static String[] obfuscatedStrings = {
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
  };
}
