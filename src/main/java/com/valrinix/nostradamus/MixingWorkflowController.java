/*
 * Builds workflow steps for fluids, lithologies, lithofluid combinations, interfaces and modelling
 * parameters, and appends them to the matching section of the workflow panel. Each add method
 * creates a builder or process bound to the shared session and wraps it in a Step with its title
 * and source class. The step is then routed through findSection, which scans the panel's processes
 * for the first model of the requested category. It also creates on first use, and caches, the
 * panels it shows in dialogs. runAndWait and buildProcessList coordinate with background
 * processing through a synchronized pending counter: runAndWait raises it, onChanged lowers it,
 * and waitForPending polls until it reaches zero.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.FluidMixingModel;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.process.EditableFluidSourceProcess;
import com.valrinix.earth.medium.process.EditableTrendyFluidSource;
import com.valrinix.earth.medium.process.InterfaceModelParametersProcess;
import com.valrinix.earth.medium.process.InterfaceModelParametersSource;
import com.valrinix.earth.medium.process.InterfaceSource;
import com.valrinix.earth.medium.process.InterfaceSourceBuilder;
import com.valrinix.earth.medium.process.LithoFluidCombinationSource;
import com.valrinix.earth.medium.process.LithoFluidCombinationSourceBuilder;
import com.valrinix.earth.medium.process.ModellingParametersSource;
import com.valrinix.earth.medium.process.ModellingParametersSourceBuilder;
import com.valrinix.earth.medium.process.SimpleFluidMixSource;
import com.valrinix.earth.medium.process.SimpleFluidMixSourceBuilder;
import com.valrinix.earth.medium.process.SimpleLithologyMixSource;
import com.valrinix.earth.medium.process.SimpleLithologyMixSourceBuilder;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.nostradamus.workflow.SourceFactory;
import com.valrinix.nostradamus.workflow.WorkflowCategory;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.util.swing.OkCancelDialog;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.ProcessListener;
import com.valrinix.workflow.Step;
import com.valrinix.workflow.TaskResult;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowClass;
import com.valrinix.workflow.WorkflowModel;
import com.valrinix.workflow.WorkflowResult;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class MixingWorkflowController implements ProcessListener {

   private static final Logger LOGGER = Logger.getLogger(MixingWorkflowController.class.getName());

   private final WorkflowPanel workflow;
   /**
    * Passed to every builder and process created here, and its result cache is what
    * buildProcessList reads.
    */
   private final WorkflowCaretaker session;

   private ProcessSetupPanel summaryPanel;
   private InterfacePairPanel detailPanel;
   private JPanel controlPanel;
   private DataImportPanel importPanel;

   /**
    * Number of runs started but not yet reported back through onChanged. After initialisation it
    * is read and written only through the synchronized helpers below.
    */
   private int pendingCount = 0;
   /**
    * With these two values, waitForPending polls at most 300 times (30,000 / 100) before treating
    * a wait as timed out.
    */
   private static final int POLL_INTERVAL_MS = 100;
   private static final int TIMEOUT_MS = 30_000;

   /**
    * Global flag read once at the start of each loop in this class. When it is set, the loops that
    * read it stop after their first element, and waitForPending stops when interrupted.
    */
   public static boolean abortLoops;

   public MixingWorkflowController(WorkflowPanel workflow, WorkflowCaretaker session) {
      this.workflow = workflow;
      this.session = session;

      // Registering as listener is what lets the panel's onChanged callbacks lower the pending
      // count.
      this.workflow.addListener(this);
   }

   /**
    * Adds an unconfigured fluid mix step. addFluidMix is the variant that presets both inputs, the
    * ratio and the mixing model.
    */
   public void addSimpleFluidMix() {
      SimpleFluidMixSourceBuilder builder = new SimpleFluidMixSourceBuilder(session);
      addProcesses(WorkflowCategory.Fluids, new Step[]{ new Step(builder, builder.getProcessTitle(), SimpleFluidMixSource.class) });
   }

   public void addEditableFluidSource() {
      EditableFluidSourceProcess process = new EditableFluidSourceProcess(session);
      addProcesses(WorkflowCategory.Fluids, new Step[]{ new Step(process, process.getTitle(), EditableTrendyFluidSource.class) });
   }

   public void addSimpleLithologyMix() {
      SimpleLithologyMixSourceBuilder builder = new SimpleLithologyMixSourceBuilder(session);
      addProcesses(WorkflowCategory.Lithologies, new Step[]{ new Step(builder, builder.getProcessTitle(), SimpleLithologyMixSource.class) });
   }

   public void addModellingParameters() {
      ModellingParametersSourceBuilder builder = new ModellingParametersSourceBuilder(session);
      addProcesses(WorkflowCategory.Parameters, new Step[]{ new Step(builder, builder.getProcessTitle(), ModellingParametersSource.class) });
   }

   public void addInterfaceModelParameters() {
      InterfaceModelParametersProcess process = new InterfaceModelParametersProcess(session);
      addProcesses(WorkflowCategory.Parameters, new Step[]{ new Step(process, process.getProcessTitle(), InterfaceModelParametersSource.class) });
   }

   /**
    * The lists are refilled before every show, so the cached panel reflects the workflow's current
    * entries rather than those from its first display.
    */
   public void showDetailDialog() {
      InterfacePairPanel panel = getDetailPanel();
      panel.populateLists();
      OkCancelDialog.create(encodedStrings[3], panel).showOnEdt(workflow);
   }

   public void showSummaryDialog() {
      ProcessSetupPanel panel = getSummaryPanel();
      panel.refreshLists();
      OkCancelDialog.create(encodedStrings[5], panel).showOnEdt(workflow);
   }

   public void addFluidMix(com.valrinix.workflow.WorkflowPanel selectorA, com.valrinix.workflow.WorkflowPanel selectorB, VolumetricRatio ratio, FluidMixingModel model) {
      SimpleFluidMixSourceBuilder builder = new SimpleFluidMixSourceBuilder(session);
      builder.setFluidA(selectorA);
      builder.setFluidB(selectorB);
      // The ratio is handed to fluid B's saturation setter, not to fluid A's.
      builder.setSaturationB(ratio);
      builder.setMixingModel(model);
      addProcesses(WorkflowCategory.Fluids, new Step[]{ new Step(builder, builder.getProcessTitle(), SimpleFluidMixSource.class) });
   }

   public void addLithologyMix(com.valrinix.workflow.WorkflowPanel selectorA, com.valrinix.workflow.WorkflowPanel selectorB, VolumetricRatio ratio) {
      SimpleLithologyMixSourceBuilder builder = new SimpleLithologyMixSourceBuilder(session);
      builder.setLithologyA(selectorA);
      builder.setLithologyB(selectorB);
      // As with fluids, the ratio is stored as the fraction of the second lithology.
      builder.setFractionLithologyB(ratio);
      addProcesses(WorkflowCategory.Lithologies, new Step[]{ new Step(builder, builder.getProcessTitle(), SimpleLithologyMixSource.class) });
   }

   /**
    * findSection throws NoSuchElementException when the panel has no section of this category, so
    * nothing is appended in that case.
    */
   public void addProcesses(WorkflowCategory category, Step[] process) {
      addProcessesTo(findSection(category), process);
   }

   /**
    * Appends all steps in one call. For batches of two or more, it then sets each step's collapsed
    * value for this section to true. A single step keeps whatever collapsed state it gets by
    * default.
    */
   private void addProcessesTo(WorkflowModel section, Step[] process) {
      boolean loopsAborted = MixingWorkflowController.abortLoops;
      section.appendAll(process);

      if (process.length > 1) {
         for (Step aProcessList : process) {
            aProcessList.cacheFor(section).collapsed.setValue(Boolean.TRUE);
            if (loopsAborted) {
               break;
            }
         }
      }
   }

   /**
    * Add selected entries to a {@link LithoFluidCombinationSourceBuilder}.
    *
    * @param nonRes selected non-reservoir rock
    * @param res selected reservoir rock
    * @param fluid selected fluid
    * @param netGross net/gross ratio
    */
   public void addLithoFluidMix(com.valrinix.workflow.WorkflowPanel nonRes, com.valrinix.workflow.WorkflowPanel res, com.valrinix.workflow.WorkflowPanel fluid, VolumetricRatio netGross) {
      // Building is delegated to createLithoFluidCombination, which callers can also use on its
      // own to get a configured builder without adding it.
      LithoFluidCombinationSourceBuilder builder = createLithoFluidCombination(nonRes, res, fluid, netGross);
      addProcesses(WorkflowCategory.LithoFluids, new Step[]{ new Step(builder, builder.getProcessTitle(), LithoFluidCombinationSource.class) });
   }

   public LithoFluidCombinationSourceBuilder createLithoFluidCombination(com.valrinix.workflow.WorkflowPanel nonRes, com.valrinix.workflow.WorkflowPanel res, com.valrinix.workflow.WorkflowPanel fluid, VolumetricRatio netGross) {
      LithoFluidCombinationSourceBuilder builder = new LithoFluidCombinationSourceBuilder(session);
      builder.setNonReservoirSelector(nonRes);
      builder.setReservoirSelector(res);
      builder.setFluidSelector(fluid);
      builder.setNetToGross(netGross);
      return builder;
   }

   /**
    * Each entry must be a NamedMedium, otherwise the cast throws ClassCastException. The steps are
    * collected first and appended as one batch, so two or more entries end up collapsed. An empty
    * list still looks up the Fluids section and appends an empty array.
    */
   public void addFluidMixes(List entries) {
      boolean abort = MixingWorkflowController.abortLoops;
      SourceFactory factory = new SourceFactory(session);
      List<Step> list = new ArrayList<Step>();

      for (Object entry : entries) {
         NamedMedium medium = (NamedMedium) entry;
         list.add(factory.createFluidSource(medium));
         if (abort) {
            break;
         }
      }

      addProcesses(WorkflowCategory.Fluids, list.toArray(new Step[list.size()]));
   }

   void addInterface(com.valrinix.workflow.WorkflowPanel selectorA, com.valrinix.workflow.WorkflowPanel selectorB) {
      InterfaceSourceBuilder builder = createInterface(selectorA, selectorB);
      addProcesses(WorkflowCategory.Interfaces, new Step[]{ new Step(builder, builder.getProcessTitle(), InterfaceSource.class) });
   }

   public InterfaceSourceBuilder createInterface(com.valrinix.workflow.WorkflowPanel selectorA, com.valrinix.workflow.WorkflowPanel selectorB) {
      InterfaceSourceBuilder builder = new InterfaceSourceBuilder(session);
      builder.setUpperSelector(selectorA);
      builder.setLowerSelector(selectorB);
      return builder;
   }

   /**
    * Works like addFluidMixes but takes LithologyLabel entries. The section is looked up before
    * the loop, so a missing Lithologies section fails before any source is created.
    */
   public void addLithologyMixes(List entries) {
      boolean abort = MixingWorkflowController.abortLoops;
      WorkflowModel section = findSection(WorkflowCategory.Lithologies);
      List<Step> list = new ArrayList<Step>();
      SourceFactory factory = new SourceFactory(session);

      for (Object entry : entries) {
         LithologyLabel label = (LithologyLabel) entry;
         list.add(factory.createSource(label));
         if (abort) {
            break;
         }
      }

      addProcessesTo(section, list.toArray(new Step[list.size()]));
   }

   /**
    * Scans a copy of the section's entries and closes only the steps whose parent is a
    * LithoFluidCombinationSourceBuilder. Steps made by other builders stay in place.
    */
   public void removeLithoFluidSelectors() {
      boolean abort = MixingWorkflowController.abortLoops;
      WorkflowModel section = findSection(WorkflowCategory.LithoFluids);
      ArrayList entries = new ArrayList(section.getEntries());
      ArrayList list = new ArrayList();

      for (Object entry2 : entries) {
         Step entry = (Step) entry2;
         Object model = entry.getParent();
         if (model instanceof LithoFluidCombinationSourceBuilder) {
            list.add(entry);
         }
         if (abort) {
            break;
         }
      }

      Step[] steps = (Step[]) list.toArray(new Step[0]);
      section.closeAll(steps);
   }

   /**
    * Uses the same filter as removeLithoFluidSelectors, keyed on InterfaceSourceBuilder parents in
    * the Interfaces section.
    */
   public void removeInterfaceSelectors() {
      boolean abort = MixingWorkflowController.abortLoops;
      WorkflowModel section = findSection(WorkflowCategory.Interfaces);
      ArrayList entries = new ArrayList(section.getEntries());
      ArrayList list = new ArrayList();

      for (Object entry2 : entries) {
         Step entry = (Step) entry2;
         Object model = entry.getParent();
         if (model instanceof InterfaceSourceBuilder) {
            list.add(entry);
         }
         if (abort) {
            break;
         }
      }

      Step[] steps = (Step[]) list.toArray(new Step[0]);
      section.closeAll(steps);
   }

   /** Closes every fluid of the workflow, before a fluids file is read. */
   public void clearFluids() {
      clearSection(WorkflowCategory.Fluids);
   }

   /** Closes every lithology of the workflow. */
   public void clearSolids() {
      clearSection(WorkflowCategory.Lithologies);
   }

   /** Closes every lithofluid mixture of the workflow. */
   public void clearMixtures() {
      clearSection(WorkflowCategory.LithoFluids);
   }

   /**
    * Closes every entry in the section whichever builder made it, unlike the remove methods, which
    * filter by parent type.
    */
   private void clearSection(WorkflowCategory category) {
      WorkflowModel section = findSection(category);
      section.closeAll((Step[]) section.getEntries().toArray(new Step[0]));
   }

   /**
    * Returns the first process model the category accepts, in panel order. If none matches, the
    * exception message is a fixed prefix followed by the category's string form.
    */
   public WorkflowModel findSection(WorkflowCategory category) {
      boolean aborted = MixingWorkflowController.abortLoops;

      for (Object o : workflow.getProcesses()) {
         WorkflowModel model = (WorkflowModel) o;
         if (category.isType(model)) return model;
         if (aborted) {
            break;
         }
      }

      throw new NoSuchElementException(encodedStrings[0] + category);
   }

   /**
    * path must not be empty, because path[0] is read to build the initial selection paired with
    * item.
    */
   public com.valrinix.workflow.WorkflowPanel createSelector(WorkflowCategory category, Object item, WorkflowClass... path) {
      WorkflowModel model = findSection(category);
      TreeSelectionHandler2 handler = TreeSelectionHandler2.forNodes(model, path);
      WorkflowResult value = new WorkflowResult(path[0], item);
      com.valrinix.workflow.WorkflowPanel selector = handler.createRoot();
      selector.setSelectedItem(value);
      return selector;
   }

   /**
    * Waits for pending runs first, so the collected results come from completed runs rather than a
    * cache that is still being filled.
    */
   public List buildProcessList(WorkflowClass... path) {
      waitForPending();
      return WorkflowDataAccess.collectFor(session.getResultCache(), path);
   }

   public void showControlDialog() {
      OkCancelDialog.create(encodedStrings[1], getControlPanel()).showOnEdt(workflow);
   }

   /**
    * Each change report lowers the pending count by one, never below zero. Once every started run
    * has reported, waitForPending is released.
    */
   @Override
   public void onChanged(TaskResult result) {
      decrementPending();
   }

   @Override
   public void onRefresh() {
   }

   /**
    * The count is raised before any work starts. If it were raised after, a completion reported
    * early would hit the zero floor and be lost, leaving the wait to run into its timeout. Off the
    * dispatch thread, the panel runs all processes directly; on it, a DeferredValueTask is started
    * instead. Either way, the calling thread then blocks in waitForPending.
    */
   public void runAndWait() {
      incrementPending();
      if (EventQueue.isDispatchThread()) {
         new DeferredValueTask(this, encodedStrings[4], 5).start();
         if (MixingWorkflowController.abortLoops) {
            workflow.runAllProcesses();
         }
      } else {
         workflow.runAllProcesses();
      }
      waitForPending();
   }

   private synchronized void incrementPending() {
      pendingCount++;
   }

   /**
    * The floor at zero keeps repeated or unmatched notifications from driving the count negative.
    */
   private synchronized void decrementPending() {
      if (pendingCount > 0) {
         pendingCount--;
      }
   }

   private synchronized int getPendingCount() {
      return pendingCount;
   }

   /**
    * Polls every 100 ms while the count is positive, for up to 30,000 ms of counted sleep. An
    * interrupted sleep adds nothing to the waited time, and the loop goes on unless abortLoops was
    * set on entry. Example: with a count of 2 and no reports, the first 30 s ends with the count
    * dropped to 1. A second 30 s drops it to 0, and the call returns after about 60 s.
    */
   private void waitForPending() {
      boolean aborted = MixingWorkflowController.abortLoops;
      int waited = 0;
      while (getPendingCount() > 0 && waited < TIMEOUT_MS) {
         try {
            Thread.sleep(POLL_INTERVAL_MS);
            waited += POLL_INTERVAL_MS;
         } catch (InterruptedException e) {
            if (aborted) {
               break;
            }
         }
      }
      // on timeout, drop one pending task and wait again
      if (waited >= TIMEOUT_MS) {
         LOGGER.severe(encodedStrings[2]);
         decrementPending();
         waitForPending();
      }
   }

   public void showImportDialog() {
      getImportPanel().showDialog(workflow);
   }

   /**
    * Created on the first request with an 800 by 400 preferred size and reused afterwards, so
    * state set on the panel carries over between dialogs.
    */
   public ProcessSetupPanel getSummaryPanel() {
      if (summaryPanel == null) {
         ProcessSetupPanel summary = new ProcessSetupPanel(this);
         summary.setPreferredSize(new Dimension(800, 400));
         summaryPanel = summary;
      }
      return summaryPanel;
   }

   public InterfacePairPanel getDetailPanel() {
      if (detailPanel == null) {
         InterfacePairPanel detail = new InterfacePairPanel(this);
         detail.setPreferredSize(new Dimension(800, 600));
         detailPanel = detail;
      }
      return detailPanel;
   }

   /**
    * The control panel is a ModelOwner bound to this controller, held here under its JPanel type
    * with a 500 by 200 preferred size.
    */
   public JPanel getControlPanel() {
      if (controlPanel == null) {
         JPanel panel = new ModelOwner(this);
         panel.setPreferredSize(new Dimension(500, 200));
         controlPanel = panel;
      }
      return controlPanel;
   }

   public DataImportPanel getImportPanel() {
      if (importPanel == null) {
         importPanel = new DataImportPanel(this);
      }
      return importPanel;
   }

   /**
    * Static accessor that gives other classes in the package the controller's workflow panel.
    */
   static WorkflowPanel getWorkflow(MixingWorkflowController handler) {
      return handler.workflow;
   }

   /**
    * XOR decoding of the string constants with a five-element key.
    */
   private static char[] toXorChars(String s) {
      char[] cc = s.toCharArray();
      // Only a single-character string is changed here, its one character XORed with a fixed
      // constant. Strings of any other length come back unchanged in the new array from
      // toCharArray.
      if (cc.length ==  1) {
         cc[0] = (char) (cc[0] ^ 0x31);
      }
      return cc;
   }

   private static String fromXorChars(char[] cc) {
      // Modifies the array in place. The key entry is chosen by index modulo 5, so the key repeats
      // every five characters.
      for (int i = 0, n = cc.length; i < n; i++) {
         cc[i] = (char) (cc[i] ^ switch (i % 5) {
            case 0 -> 23;
            case 1 -> 109;
            case 2 -> 56;
            case 3 -> 19;
            default -> 49;
         });
      }
      return new String(cc).intern();
   }

   /**
    * Built once at class load. The entries, by index from 0 to 5, are the missing-section message
    * prefix, the control dialog title, the timeout log message, the detail dialog title, the
    * string passed to DeferredValueTask and the summary dialog title.
    */
   private static String[] encodedStrings = {
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
      fromXorChars(toXorChars("")),
   };
}
