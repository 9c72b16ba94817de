/*
 * Loads the processing steps stored in a project's settings graph into a SeismicViewerModel. First
 * a process object is built for each child node from its stored type and properties, and each is
 * registered in the model's process list. Then the processes are resolved repeatedly: their
 * references to volumes, gathers, horizons, areas, shapes and functions are looked up, and their
 * output volume products are styled and prepared from a separate output graph. This repeats until
 * a pass resolves nothing new, and a final pass reports what is still missing. Section navigation
 * is inherited from ProjectLoader2, and each applyNode or successful openSection is closed in a
 * finally block.
 */
package com.valrinix.experimental;

import com.valrinix.earth.geomodel.GeoModel2;
import com.valrinix.experimental.seismic.ExtremumType;
import com.valrinix.experimental.seismic.SeismicQuantity;
import com.valrinix.experimental.seismic.process.TraceFormat;
import com.valrinix.experimental.viewer.CoherencyProcess;
import com.valrinix.experimental.viewer.VolumeProductEntry;
import com.valrinix.experimental.viewer.model.FeatureFlag;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.process.AngleMuteProcess;
import com.valrinix.experimental.viewer.model.process.BodyDetectionProcess;
import com.valrinix.experimental.viewer.model.process.DipsProcess;
import com.valrinix.experimental.viewer.model.process.FlattenerProcess;
import com.valrinix.experimental.viewer.model.process.ViewerProcessBase;
import com.valrinix.experimental.viewer.model.process.InterceptGradientProduct;
import com.valrinix.experimental.viewer.model.process.MuteGatherProcess;
import com.valrinix.experimental.viewer.model.process.PhaseRotateModel;
import com.valrinix.experimental.viewer.model.process.PickMultipleHorizonsProcess;
import com.valrinix.experimental.viewer.model.process.ProcessSettings;
import com.valrinix.experimental.viewer.model.process.ProcessType;
import com.valrinix.experimental.viewer.model.process.ProductSelection;
import com.valrinix.experimental.viewer.model.process.SeismicDisplayConfig;
import com.valrinix.experimental.viewer.model.process.SofProduct;
import com.valrinix.experimental.viewer.model.process.StackGatherProcess;
import com.valrinix.experimental.viewer.model.process.StackRotationSettings;
import com.valrinix.experimental.viewer.model.process.TimeFrequencyDenoiseParams;
import com.valrinix.experimental.viewer.model.process.TraceMuteProcessModel;
import com.valrinix.experimental.viewer.model.process.VelocityConversionProcess;
import com.valrinix.experimental.viewer.model.process.VolumeFunctionHolder;
import com.valrinix.experimental.viewer.model.process.VolumeMathsProcess;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValidationException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ogdl.Graph;
import ogdl.IGraph;

public class ProjectModel
  extends ProjectLoader2
{
  /**
   * Built on the same settings store as the loader; publishProduct and processBodyDetection use it
   * to style and prepare output products against their graph node.
   */
  private final GraphProductLoader writer;
  
  public ProjectModel(GraphSettingsStore settings)
  {
    super(settings);
    // Created after super(settings) so the loader state it shares a store with is already set up.
    writer = new GraphProductLoader(settings);
  }
  
  /**
   * Works in three phases: create all processes, register them in the model, then resolve them. If
   * the section at strings[2] cannot be opened, the method returns without touching the model.
   */
  public void processAll(SeismicViewerModel model)
  {
    int guard = loopGuard;
    // The graph holding output product nodes is selected before the process section is opened;
    // output products are later matched to its nodes by name.
    Graph outputGraph = selectGraph(strings[0]);
    if (openSection(strings[2])) {
      try
      {
        // Keyed by the child node, so later passes can find the process built from the same node.
        // A node whose process could not be created has no entry and is skipped from then on.
        Map processes = new LinkedHashMap();
        // collectNode catches its own exceptions, so one bad node is reported and the remaining
        // nodes are still read.
        for (IGraph node : (List<IGraph>)getChildNodes())
        {
          collectNode(node, model, processes);
          if (guard != 0) {
            break;
          }
        }
        // Registration happens before any reference is resolved, so the model lists every created
        // process in graph order, including those whose inputs never resolve.
        for (IGraph node : (List<IGraph>)getChildNodes())
        {
          ProcessSettings process = (ProcessSettings)processes.get(node);
          if ((process == null) && (guard == 0)) {
            continue;
          }
          ModelUtils.updateItem(process, model.getProcesses());
          if (guard != 0) {
            break;
          }
        }
        // Keep resolving processes until a pass makes no progress
        boolean progress = true;
        // The loop ends because each pass either removes at least one entry or leaves progress
        // false. Example: with three entries, if pass one resolves two and pass two resolves none,
        // the loop stops with one entry left for the reporting pass.
        while ((!processes.isEmpty()) && progress)
        {
          progress = false;
          for (IGraph node : (List<IGraph>)getChildNodes())
          {
            // Nodes already removed look up null and return false at once. Unresolved processes
            // are re-run every pass, so their outputs are published again each time.
            if (processNode(node, (ProcessSettings)processes.get(node), model, outputGraph, false))
            {
              progress = true;
              processes.remove(node);
            }
            if (guard != 0) {
              break;
            }
          }
          if (guard != 0) {
            break;
          }
        }
        // Last pass reports whatever is still unresolved
        if (!processes.isEmpty())
        {
          // This pass visits all child nodes with reportMissing set, but only stack rotation and
          // phase rotate processes use the flag to show a message; other unresolved processes
          // simply run once more.
          Iterator iterator = getChildNodes().iterator();
          do
          {
            if (!iterator.hasNext()) {
              break;
            }
            IGraph node = (IGraph)iterator.next();
            processNode(node, (ProcessSettings)processes.get(node), model, outputGraph, true);
          } while (guard == 0);
        }
      } finally
      {
        closeSection();
      }
    }
  }
  
  /**
   * Returns true only when the process's references all resolved. The null check comes before
   * applyNode, so closeSection in the finally block only runs after a section has been entered.
   * The type checks run in order and the first match wins; a process that matches none of them
   * returns false and stays unresolved.
   */
  private boolean processNode(IGraph node, ProcessSettings process, SeismicViewerModel model, IGraph outputGraph, boolean reportMissing)
  {
    if (process == null) {
      return false;
    }
    applyNode(node);
    try
    {
      if ((process instanceof MuteGatherProcess)) {
        return processMuteGather((MuteGatherProcess)process, model, outputGraph);
      }
      if ((process instanceof TraceMuteProcessModel)) {
        return processTraceMute((TraceMuteProcessModel)process, model, outputGraph);
      }
      if ((process instanceof StackGatherProcess)) {
        return processStackGather((StackGatherProcess)process, model, outputGraph);
      }
      if ((process instanceof BodyDetectionProcess)) {
        return processBodyDetection((BodyDetectionProcess)process, model, outputGraph);
      }
      if ((process instanceof AngleMuteProcess)) {
        return processAngleMute((AngleMuteProcess)process, model, outputGraph);
      }
      if ((process instanceof InterceptGradientProduct)) {
        return processInterceptGradient((InterceptGradientProduct)process, model, outputGraph);
      }
      if ((process instanceof VolumeMathsProcess)) {
        return processVolumeMaths((VolumeMathsProcess)process, model, outputGraph);
      }
      if ((process instanceof DipsProcess)) {
        return processDips((DipsProcess)process, model, outputGraph);
      }
      if ((process instanceof VolumeFunctionHolder)) {
        return processVolumeFunction((VolumeFunctionHolder)process, model, outputGraph);
      }
      if ((process instanceof SofProduct)) {
        return processSof((SofProduct)process, model, outputGraph);
      }
      if ((process instanceof StackRotationSettings)) {
        return processVolumeStack((StackRotationSettings)process, model, outputGraph, reportMissing);
      }
      if ((process instanceof PhaseRotateModel)) {
        return processSimpleNode((PhaseRotateModel)process, model, outputGraph, reportMissing);
      }
      if ((process instanceof PickMultipleHorizonsProcess)) {
        return processPickHorizons((PickMultipleHorizonsProcess)process, model, outputGraph);
      }
      if ((process instanceof VelocityConversionProcess)) {
        return processVelocity((VelocityConversionProcess)process, model, outputGraph);
      }
      if ((process instanceof CoherencyProcess)) {
        return processCoherency((CoherencyProcess)process, model, outputGraph);
      }
    }
    finally
    {
      closeSection();
    }
    return false;
  }
  
  /**
   * Rebuilds the input list from scratch on each call, one entry per child of the strings[3]
   * subsection, and replaces the previous list. Each child's name is looked up as a volume. For
   * example, with children A and B where only A exists, two entries are stored, the second has no
   * product, and false is returned. With reportMissing set, a message names the process and B.
   */
  private boolean processVolumeStack(StackRotationSettings settings, SeismicViewerModel model, IGraph graph, boolean reportMissing)
  {
    int guard = loopGuard;
    List entries = new ArrayList();
    boolean complete = true;
    if (openSection(strings[3])) {
      try
      {
        Iterator iterator = getChildNodes().iterator();
        do
        {
          if (!iterator.hasNext()) {
            break;
          }
          IGraph node = (IGraph)iterator.next();
          VolumeProductEntry entry = new VolumeProductEntry();
          applyNode(node);
          try
          {
            String name = node.getName();
            VolumeProduct product = (VolumeProduct)model.getVolumes().findByName(name, NamedModelItem.volumeKind());
            if (product != null)
            {
              // A missing volume still yields an entry with its index loaded, so entry positions
              // follow the graph order even when lookups fail.
              entry.product.setValue(product);
            }
            else
            {
              complete = false;
              if (reportMissing) {
                showMessage(strings[1], new Object[] {settings.getName(), name });
              }
            }
            loadIntBinding(entry.index);
            entries.add(entry);
          }
          finally
          {
            closeSection();
          }
        } while (guard == 0);
      }
      finally
      {
        closeSection();
      }
    }
    // Set even when the subsection is absent, in which case the list is empty and the result stays
    // true.
    settings.volumes.setValue(entries);
    publishProduct((VolumeProduct)settings.outputValue.getValue(), model, graph);
    return complete;
  }
  
  /**
   * Resolves only the angle reference and publishes no output. A message is shown on the reporting
   * pass only when describeReference can name the missing item.
   */
  private boolean processSimpleNode(PhaseRotateModel phaseRotate, SeismicViewerModel model, IGraph graph, boolean reportMissing)
  {
    boolean resolved = resolveValue(phaseRotate.angleParam, model.getVolumes());
    if ((!resolved) && (reportMissing))
    {
      String missing = describeReference(phaseRotate.angleParam.key);
      if (missing != null) {
        showMessage(strings[1], new Object[] { phaseRotate.getName(), missing });
      }
    }
    return resolved;
  }
  
  private boolean processTraceMute(TraceMuteProcessModel traceMute, SeismicViewerModel model, IGraph graph)
  {
    // The non-short-circuit & makes all three lookups run even after one fails, so each pass fills
    // in as many references as it can.
    boolean resolved = 
      resolveValue(traceMute.muteStart, model.getVolumes()) & resolveValue(traceMute.muteEnd, model.getHorizons()) & resolveValue(traceMute.muteOffset, model.getHorizons());
    
    // The output is published whether or not the inputs resolved.
    publishProduct((VolumeProduct)traceMute.settingsProperty.getValue(), model, graph);
    return resolved;
  }
  
  /**
   * Shares checkGatherInputs with the stack and intercept-gradient processes; only the output
   * property differs.
   */
  private boolean processMuteGather(MuteGatherProcess muteGather, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = checkGatherInputs(muteGather, model);
    publishProduct((VolumeProduct)muteGather.output.getValue(), model, graph);
    return resolved;
  }
  
  private boolean processStackGather(StackGatherProcess stackGather, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = checkGatherInputs(stackGather, model);
    publishProduct((VolumeProduct)stackGather.output.getValue(), model, graph);
    return resolved;
  }
  
  /**
   * Publishes both the volume output and the slice output, each found separately by name in the
   * output graph.
   */
  private boolean processInterceptGradient(InterceptGradientProduct product, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = checkGatherInputs(product, model);
    publishProduct((VolumeProduct)product.volumeOutput.getValue(), model, graph);
    publishProduct((VolumeProduct)product.sliceOutput.getValue(), model, graph);
    return resolved;
  }
  
  /**
   * The source is looked up among areas and the base among volumes. Unlike publishProduct, only
   * prepareWithGraph is called, and it receives the looked-up node even when that lookup returns
   * null.
   */
  private boolean processBodyDetection(BodyDetectionProcess bodyDetection, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = 
      resolveValue(bodyDetection.sourceState, model.getAreas()) & 
      resolveValue(bodyDetection.baseState, model.getVolumes());
    VolumeProduct product = (VolumeProduct)bodyDetection.bodyVolume.getValue();
    this.writer.prepareWithGraph(product, findGraphNode(product, graph));
    return resolved;
  }
  
  /**
   * The angle choice and mode update run only on the call where the volume resolves. After that
   * the process is removed from the pending map, so they run at most once, inside this process's
   * node section entered by processNode.
   */
  private boolean processAngleMute(AngleMuteProcess angleMute, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = resolveValue(angleMute.volumeOption, model.getVolumes());
    if (resolved)
    {
      loadChoice(angleMute.angleOption, SeismicQuantity.values());
      angleMute.modeOption.update();
    }
    return resolved;
  }
  
  /**
   * The type key is looked up among volumes and the size and name keys among gathers; & evaluates
   * all three so each gets a chance to resolve.
   */
  private boolean checkGatherInputs(ViewerProcessBase gather, SeismicViewerModel model)
  {
    return 
    
      resolveValue(gather.typeKey, model.getVolumes()) & resolveValue(gather.sizeKey, model.getGathers()) & resolveValue(gather.nameKey, model.getGathers());
  }
  
  /**
   * Rebuilds the selection list from the strings[0] subsection of this process's node. Each
   * child's own name becomes the selection label, and the name of its first sub-node is the item
   * looked up in model.getItems(). Each child is expected to have at least one sub-node.
   */
  private boolean processVolumeMaths(VolumeMathsProcess volumeMaths, SeismicViewerModel model, IGraph graph)
  {
    int guard = loopGuard;
    List selections = new ArrayList();
    ObservableList items = model.getItems();
    boolean complete = true;
    if (openSection(strings[0])) {
      try
      {
        Iterator iterator = getChildNodes().iterator();
        do
        {
          if (!iterator.hasNext()) {
            break;
          }
          IGraph node = (IGraph)iterator.next();
          String name = node.getName();
          
          VolumeProduct product = (VolumeProduct)items.findElement(((IGraph)node.getNodes().get(0)).getName(), ViewerItem.DEFAULT_KIND);
          // An unknown item is still added as a selection with a null product, so labels keep
          // their positions; only the returned flag records the failure.
          if (product == null) {
            complete = false;
          }
          selections.add(new ProductSelection(product, name));
        } while (guard == 0);
      }
      finally
      {
        closeSection();
      }
    }
    volumeMaths.settingsProperty.setValue(selections);
    publishProduct((VolumeProduct)volumeMaths.outputBinding.getValue(), model, graph);
    return complete;
  }
  
  private boolean processDips(DipsProcess dips, SeismicViewerModel model, IGraph graph)
  {
    // Dip inputs are looked up only among stack volumes, not all volumes.
    boolean resolved = resolveValue(dips.state, model.getStackVolumes());
    publishProduct((VolumeProduct)dips.output.getValue(), model, graph);
    return resolved;
  }
  
  private boolean processCoherency(CoherencyProcess coherency, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = resolveValue(coherency.label, model.getStackVolumes());
    publishProduct((VolumeProduct)coherency.processJob.getValue(), model, graph);
    return resolved;
  }
  
  private boolean processVolumeFunction(VolumeFunctionHolder holder, SeismicViewerModel model, IGraph graph)
  {
    // The function reference is resolved against model.functions rather than a volume list.
    boolean resolved = resolveValue(holder.name, model.functions);
    publishProduct((VolumeProduct)holder.displayValue.getValue(), model, graph);
    return resolved;
  }
  
  private boolean processSof(SofProduct sof, SeismicViewerModel model, IGraph graph)
  {
    // Unlike the other processes, && is used here, so the value input is not looked up in a pass
    // where the range input fails.
    boolean resolved = (resolveValue(sof.rangeInput, model.functions)) && (resolveValue(sof.valueInput, model.getStackVolumes()));
    publishProduct((VolumeProduct)sof.outputSource.getValue(), model, graph);
    return resolved;
  }
  
  /**
   * Does nothing when the product is null or the output graph has no node with the product's name.
   * Styling is applied before preparation on the same node.
   */
  private void publishProduct(VolumeProduct product, SeismicViewerModel model, IGraph graph)
  {
    IGraph node = findGraphNode(product, graph);
    if (node == null) {
      return;
    }
    this.writer.styleWithGraph(product, node, model);
    this.writer.prepareWithGraph(product, node);
  }
  
  private IGraph findGraphNode(VolumeProduct product, IGraph graph)
  {
    if ((product == null) || (graph == null)) {
      return null;
    }
    // Output products are matched to graph nodes purely by their name.
    return graph.getNode(product.getName());
  }
  
  /**
   * Enters the node's section so createProcess and applySettings read that node's values. On
   * success, the process takes the node's name and its properties are filled from the strings[25]
   * subsection before it is stored. Any exception, including a ValidationException from display
   * config reading, is reported with the node name, and the node gets no process.
   */
  public void collectNode(IGraph node, SeismicViewerModel model, Map processes)
  {
    String name = node.getName();
    applyNode(node);
    try
    {
      ProcessSettings process = createProcess(name, model);
      if (process != null)
      {
        process.setName(name);
        applySettings(strings[25], process.getProperties());
        processes.put(node, process);
      }
    }
    catch (Exception e)
    {
      reportError(e, strings[24], new Object[] { name });
      return;
    }
    finally
    {
      closeSection();
    }
  }
  
  /**
   * Reads the type text under strings[18]. A missing type shows a message and yields null. A name
   * that getEnum cannot map is rejected with a message, except the alternative name held in
   * strings[10], which is treated as BodyDetection. Most types first call model.requireFeature
   * with their feature flag and a label; Flattener, TraceMute, VolumeMaths and PhaseRotate do not.
   */
  private ProcessSettings createProcess(String name, SeismicViewerModel model)
  {
    String typeName = getString(strings[18]);
    if (typeName == null)
    {
      showMessage(strings[23], new Object[] { name });
      return null;
    }
    ProcessType type = (ProcessType)getEnum(strings[18], ProcessType.values());
    if (type == null)
    {
      if (!typeName.equals(strings[10]))
      {
        showMessage(strings[11], new Object[] { name, typeName });
        return null;
      }
      type = ProcessType.BodyDetection;
      if (loopGuard != 0)
      {
        showMessage(strings[11], new Object[] { name, typeName });
        return null;
      }
    }
    switch (type)
    {
    case Flattener: 
      return createFlattener(name, model);
    case TraceMute: 
      return createTraceMute(name, model);
    case MuteGathers: 
      model.requireFeature(FeatureFlag.STACKING, strings[9]);
      return createMuteGather(name, model);
    case Stack: 
      model.requireFeature(FeatureFlag.STACKING, strings[8]);
      return createStackGather(name, model);
    case BodyDetection: 
      model.requireFeature(FeatureFlag.VOLVIZ, strings[14]);
      return createBodyDetection(name, model);
    case AngleMute: 
      model.requireFeature(FeatureFlag.STACKING, strings[15]);
      return createAngleMute(name, model);
    case InterceptGradient: 
      model.requireFeature(FeatureFlag.IMG_GATHER_ATTR, strings[22]);
      return createInterceptGradientProduct(name, model);
    case VolumeMaths: 
      return createVolumeMaths(name, model);
    case Dips: 
      model.requireFeature(FeatureFlag.STACK_ATTR, strings[12]);
      return createDips(name, model);
    case Edges: 
      model.requireFeature(FeatureFlag.STACK_ATTR, strings[21]);
      return createVolumeFunction(name, model);
    case SOF: 
      model.requireFeature(FeatureFlag.STACK_ATTR, strings[16]);
      return createSof(name, model);
    case StackRotationAVA: 
      model.requireFeature(FeatureFlag.IMG_GATHER_ATTR, strings[17]);
      return createStackRotation(name, model);
    case PhaseRotate: 
      return createPhaseRotate(name, model);
    case PickMultipleHorizons: 
      model.requireFeature(FeatureFlag.IMG_GATHER_PRO, strings[13]);
      return createPickHorizons(name, model);
    case VelocityConversion: 
      model.requireFeature(FeatureFlag.VELOCITY_1, strings[20]);
      return createVelocity(name, model);
    case Coherency: 
      model.requireFeature(FeatureFlag.STACK_ATTR, strings[7]);
      return createCoherency(name, model);
    case TimeFrequencyDenoise: 
      model.requireFeature(FeatureFlag.IMG_GATHER_PRO, strings[19]);
      return createDenoise(name, model);
    }
    // Reached only by a type value with no case above; it is reported like an unknown type name.
    showMessage(strings[11], new Object[] { name, typeName });
    return null;
  }
  
  /**
   * The creation helpers below read their settings from the node section that collectNode has
   * entered; their name parameter is not read by the shown bodies.
   */
  private CoherencyProcess createCoherency(String name, SeismicViewerModel model)
  {
    CoherencyProcess coherency = new CoherencyProcess(model);
    loadDoubleBinding(coherency.windowSize);
    loadDoubleBinding(coherency.searchRange);
    loadChoice(coherency.stackMode, TraceFormat.values());
    
    return coherency;
  }
  
  private VolumeMathsProcess createVolumeMaths(String name, SeismicViewerModel model)
  {
    VolumeMathsProcess volumeMaths = new VolumeMathsProcess(model);
    loadString(volumeMaths.titleProperty);
    return volumeMaths;
  }
  
  private FlattenerProcess createFlattener(String name, SeismicViewerModel model)
  {
    FlattenerProcess flattener = new FlattenerProcess(model);
    // Display configs are read now, so a ValidationException from createDisplayConfig reaches
    // collectNode, which reports it and drops the whole flattener.
    flattener.holder.setAll(readDisplayConfigs(model));
    return flattener;
  }
  
  private TraceMuteProcessModel createTraceMute(String name, SeismicViewerModel model)
  {
    TraceMuteProcessModel traceMute = new TraceMuteProcessModel();
    loadBooleanBinding(traceMute.muteEnabled);
    return traceMute;
  }
  
  private MuteGatherProcess createMuteGather(String name, SeismicViewerModel model)
  {
    // No settings are read at creation; this process gets its inputs only when checkGatherInputs
    // resolves them.
    return new MuteGatherProcess();
  }
  
  private StackGatherProcess createStackGather(String name, SeismicViewerModel model)
  {
    return new StackGatherProcess();
  }
  
  private InterceptGradientProduct createInterceptGradientProduct(String name, SeismicViewerModel model)
  {
    return new InterceptGradientProduct();
  }
  
  private BodyDetectionProcess createBodyDetection(String name, SeismicViewerModel model)
  {
    BodyDetectionProcess bodyDetection = new BodyDetectionProcess(model);
    loadDoubleBinding(bodyDetection.dataSource);
    loadDoubleBinding(bodyDetection.gainLimit);
    // The polarity and surface choices are read against the Side and DistanceLimit value sets.
    loadChoice(bodyDetection.polarity, Side.values());
    loadChoice(bodyDetection.surfaceType, DistanceLimit.values());
    readValue(bodyDetection.seedSource);
    
    return bodyDetection;
  }
  
  private AngleMuteProcess createAngleMute(String name, SeismicViewerModel model)
  {
    // Built from model.context rather than the model itself, unlike most other processes here.
    AngleMuteProcess angleMute = new AngleMuteProcess(model.context);
    loadDoubleBinding(angleMute.modeOption);
    loadIntBinding(angleMute.muteDistanceOption);
    readValue(angleMute.processor);
    loadDoubleBinding(angleMute.angleIncrement);
    
    return angleMute;
  }
  
  private DipsProcess createDips(String name, SeismicViewerModel model)
  {
    DipsProcess dips = new DipsProcess(model);
    loadDoubleBinding(dips.maxDistance);
    loadDoubleBinding(dips.minDistance);
    loadDoubleBinding(dips.maxDip);
    loadDoubleBinding(dips.smoothing);
    loadIntBinding(dips.inlineWindow);
    loadDoubleBinding(dips.weight);
    loadIntBinding(dips.passes);
    loadIntBinding(dips.iterations);
    loadDoubleBinding(dips.startDip);
    loadDoubleBinding(dips.endDip);
    loadIntBinding(dips.traceWindow);
    loadBooleanBinding(dips.enabled);
    
    return dips;
  }
  
  private VelocityConversionProcess createVelocity(String name, SeismicViewerModel model)
  {
    // The source and target data classes are both chosen from SeismicQuantity values; the data
    // class reference is resolved later in processVelocity.
    VelocityConversionProcess velocity = new VelocityConversionProcess(model);
    loadChoice(velocity.sourceDataClass, SeismicQuantity.values());
    loadChoice(velocity.targetDataClass, SeismicQuantity.values());
    loadDoubleBinding(velocity.velocityUnits);
    loadIntBinding(velocity.velocityType);
    loadDoubleBinding(velocity.defaultVelocity);
    
    return velocity;
  }
  
  private TimeFrequencyDenoiseParams createDenoise(String name, SeismicViewerModel model)
  {
    TimeFrequencyDenoiseParams denoise = new TimeFrequencyDenoiseParams(model);
    loadIntBinding(denoise.offsetOption);
    return denoise;
  }
  
  /**
   * Resolves five references and publishes no output; & makes each lookup run even when an earlier
   * one fails.
   */
  private boolean processPickHorizons(PickMultipleHorizonsProcess picker, SeismicViewerModel model, IGraph graph)
  {
    return 
    
      resolveValue(picker.volumeOption, model.getStackVolumes()) & resolveValue(picker.topHorizonOption, model.getHorizons()) & resolveValue(picker.bottomHorizonOption, model.getHorizons()) & resolveValue(picker.areaOption, model.getAreas()) & resolveValue(picker.shapeOption, model.getShapes());
  }
  
  private VolumeFunctionHolder createVolumeFunction(String name, SeismicViewerModel model)
  {
    // Nothing is loaded here; the function reference is resolved later in processVolumeFunction.
    return new VolumeFunctionHolder(model);
  }
  
  private SofProduct createSof(String name, SeismicViewerModel model)
  {
    SofProduct sof = new SofProduct(model);
    loadIntBinding(sof.leftInput);
    loadIntBinding(sof.rightInput);
    
    return sof;
  }
  
  private StackRotationSettings createStackRotation(String name, SeismicViewerModel model)
  {
    // Input volumes are not read here but on each processVolumeStack call, since their lookup can
    // fail until other processes are resolved.
    return new StackRotationSettings(model);
  }
  
  private PhaseRotateModel createPhaseRotate(String name, SeismicViewerModel model)
  {
    PhaseRotateModel phaseRotate = new PhaseRotateModel();
    loadDoubleBinding(phaseRotate.rotationParam);
    return phaseRotate;
  }
  
  private PickMultipleHorizonsProcess createPickHorizons(String name, SeismicViewerModel model)
  {
    PickMultipleHorizonsProcess picker = new PickMultipleHorizonsProcess(model);
    loadDoubleBinding(picker.timeOption);
    loadChoice(picker.polarityOption, ExtremumType.values());
    loadIntBinding(picker.windowOption);
    loadDoubleBinding(picker.percentOption);
    loadDoubleBinding(picker.thresholdOption);
    loadIntBinding(picker.maxDistanceOption);
    loadIntBinding(picker.minCountOption);
    loadIntBinding(picker.sizeOption);
    
    return picker;
  }
  
  private boolean processVelocity(VelocityConversionProcess velocity, SeismicViewerModel model, IGraph graph)
  {
    boolean resolved = resolveValue(velocity.dataClassSetting, model.getVolumes());
    publishProduct((VolumeProduct)velocity.outputGroup.getValue(), model, graph);
    return resolved;
  }
  
  /**
   * Builds one config per child of the strings[26] subsection, in graph order, entering each
   * child's section while it is read. If the subsection cannot be opened, an empty list is
   * returned.
   */
  private List<SeismicDisplayConfig> readDisplayConfigs(SeismicViewerModel model)
  {
    int guard = loopGuard;
    List configs = new ArrayList();
    if (openSection(strings[26])) {
      try
      {
        Iterator iterator = getChildNodes().iterator();
        do
        {
          if (!iterator.hasNext()) {
            break;
          }
          IGraph node = (IGraph)iterator.next();
          applyNode(node);
          try
          {
            configs.add(createDisplayConfig(configs, model));
          }
          finally
          {
            closeSection();
          }
        } while (guard == 0);
      }
      finally
      {
        closeSection();
      }
    }
    return configs;
  }
  
  /**
   * The horizon is looked up among the model's horizons. If that lookup fails while a horizon name
   * is stored under strings[6], a ValidationException naming it is thrown. If no name is stored,
   * the config is kept with no horizon.
   */
  private SeismicDisplayConfig createDisplayConfig(List<SeismicDisplayConfig> configs, SeismicViewerModel model)
  {
    SeismicDisplayConfig config = new SeismicDisplayConfig();
    loadChoice(config.modelType, GeoModel2.valuesExcludingFlat());
    resolveValue(config.horizonProperty, model.getHorizons());
    if ((config.horizonProperty.getValue() == null) && (getString(strings[6]) != null)) {
      throw new ValidationException(strings[5] + getString(strings[6]) + strings[4]);
    }
    config.horizonBinding.getValue();
    // The index is read only after the horizon check, so a config that throws never reaches it.
    loadIntBinding(config.indexProperty);
    return config;
  }
  
  private static char[] toXorChars(String chars)
  {
    // A one-character input has that character XORed with 'U' before it is passed to xorDecode;
    // longer inputs pass through unchanged.
    char[] data = chars.toCharArray();
    if (data.length == 1)
    {
      data[0] ^= 'U';
    }
    return data;
  }
  
  // Decodes an obfuscated string constant in place with a repeating five-char key
  private static String xorDecode(char[] data)
  {
    int n = data.length;
    for (int i = 0; i < n; i++)
    {
      char c = data[i];
      char xor;
      // The key character is chosen by position modulo 5, so positions 0, 5 and 10 use the same
      // key character. Since XOR undoes itself, applying the same key twice restores the input.
      switch (i % 5)
      {
      case 0: 
        xor = '\002';
        break;
      case 1: 
        xor = 'l';
        break;
      case 2: 
        xor = 'H';
        break;
      case 3: 
        xor = 'b';
        break;
      default: 
        xor = 'U';
      }
      data[i] = ((char)(c ^ xor));
    }
    // Interning makes equal results share one String instance.
    return new String(data).intern();
  }
  
  /**
   * Built once in the static initializer. Other methods index into it for section names, setting
   * keys and message templates, so changing an entry's position changes which key or message those
   * methods use.
   */
  private static String[] strings = {
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")), 
    xorDecode(toXorChars("")) };
}
