/*
 * Drives the crossplot workflow UI for a CrossplotPanel. It reacts to task results as a
 * ProcessListener, opens, saves, imports and exports files through dialogs, and starts model runs
 * on a worker thread. Process lists come from the MixingWorkflowController given to setContext,
 * which must be called before runCalculation or startAsync. Only one worker is kept:
 * confirmStopRunning asks before interrupting a live one. The last dialog task and setup model are
 * held in pendingResult and savedState, so the next dialog can be preloaded.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.MediumParser;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.nostradamus.workflow.NostradamusSession;
import com.valrinix.util.fileio.ConfigParser;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.OkCancelDialog;
import com.valrinix.util.swing.ProgressTask3;
import com.valrinix.util.swing.SlidingRangePanel;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.workflow.ProcessListener;
import com.valrinix.workflow.TaskResult;
import com.valrinix.workflow.WorkflowClass;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class NostradamusWorkflowController
  implements ProcessListener
{
  private static final WorkflowClass[] workflowTypes = new WorkflowClass[] { WorkflowKeys.secondaryElasticKey, WorkflowKeys.elasticKey };
  protected static final Logger logger = Logger.getLogger(NostradamusWorkflowController.class.getName());
  private final CrossplotPanel owner;
  /**
   * The last WorkflowDataAccess accepted by onChanged.
   */
  private WorkflowDataAccess currentResult;
  /**
   * Starts at 1, grows by one for each accepted result, and returns to 1 in reset.
   */
  private int runCount = 1;
  /**
   * Thread of the most recently started run. It is replaced on each new start.
   */
  private Thread worker;
  /**
   * Task carried from one calculation dialog to the next through loadTask.
   */
  private LithofluidSolver pendingResult;
  /**
   * Model applied to the setup panel when startAsync opens it.
   */
  private SampleGridBuilder savedState;
  private MixingWorkflowController workflowContext;
  /**
   * Eighteen UI and message texts, used by fixed index throughout the class.
   */
  private static String[] encodedStrings = new String[]
  {
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars("")),
      decodeString(toXorChars(""))
  };

  public NostradamusWorkflowController(CrossplotPanel owner)
  {
    this.owner = owner;
  }

  @Override
  public void onChanged(TaskResult r)
  {
    // On error, the message is shown and the method returns without touching currentResult or
    // runCount.
    if (r.hasError())
    {
      r.getError().printStackTrace();
      ErrorDialogs.showFormattedError(this.owner, encodedStrings[12], r.getError());
      return;
    }
    try
    {
      Object result = r.getValue();
      if (result instanceof WorkflowDataAccess)
      {
        this.currentResult = ((WorkflowDataAccess)result);
        this.owner.loadWorkflow(r, this.currentResult);
        // The result is loaded into the owner before this check. So when abortLoops is set, the
        // owner has the data, but the items are not added, the count is not raised, and the error
        // below is shown as well.
        if (!MixingWorkflowController.abortLoops)
        {
          List list = r.getItems();
          this.owner.addList(list);
          this.runCount += 1;
          return;
        }
      }
      // Reached for any result that is not a WorkflowDataAccess, with the result's text appended
      // to the message.
      ErrorDialogs.showError(this.owner, encodedStrings[11] + result);
    }
    catch (RuntimeException ex)
    {
      ex.printStackTrace();
      ErrorDialogs.showFormattedError(this.owner, encodedStrings[12], ex);
    }
  }

  @Override
  public void onRefresh()
  {
  }

  public void reset()
  {
    this.runCount = 1;

    this.owner.reset();
  }

  void restartWith(WorkflowPanel tool, NostradamusSession session)
  {
    // Clears the count and the owner before the session's steps are installed, so old state does
    // not mix with the new steps.
    reset();
    tool.setProcesses(session.getSteps());
  }

  public void saveList(List results)
  {
    FileDialogs.saveAsync(encodedStrings[10], FileNameFilter.ARCHIVE_FILTER_29,
      encodedStrings[3], this.owner, new ReportWriterAdapter(this, results));
  }

  /**
   * Serialises the results into a StringWriter pre-sized for ten million characters. On
   * SerialisationException it returns a fixed text instead of throwing.
   */
  public String serializeList(List results)
  {
    String output = null;
    try
    {
      StringWriter writer = new StringWriter(10000000);
      NostradamusSession session = new NostradamusSession(results);
      session.save(writer);
      output = writer.toString();
    }
    catch (SerialisationException ex)
    {
      output = encodedStrings[15];
    }
    return output;
  }

  public void openDialog(WorkflowPanel tool)
  {
    FileDialogs.openForReading(encodedStrings[4], FileNameFilter.ARCHIVE_FILTER_29,
      encodedStrings[3], this.owner, new WorkflowFileHandler(this, tool));
  }

  /**
   * Only opens the controller's import dialog.
   */
  public void clearCache(WorkflowPanel tool)
  {
    tool.getController().showImportDialog();
  }

  /**
   * Fluid mixes are added before lithology mixes, and runAndWait runs last so that it sees both.
   * Parse errors surface as IOException to the caller.
   */
  public void importParameters(WorkflowPanel tool, String name, Reader reader)
    throws IOException
  {
    ConfigParser parser = new ConfigParser();
    Map map = parser.parse(reader);
    MediumParser parser2 = new MediumParser();
    parser2.load(map);

    tool.getController().addFluidMixes(parser2.getLayers());
    tool.getController().addLithologyMixes(parser2.getRocks());
    tool.getController().runAndWait();
  }

  public void recalculate(WorkflowPanel tool)
  {
    tool.getController().showControlDialog();
  }

  public void exportFiles(WorkflowPanel tool)
  {
    // Only the secondary elastic processes are exported.
    List list = tool.getController().buildProcessList(new WorkflowClass[] { WorkflowKeys.secondaryElasticKey });
    FileDialogs.saveAsync(encodedStrings[14], FileNameFilter.ARCHIVE_FILTER_3,
      encodedStrings[13], this.owner, new CsvExportTask(this, list));
  }

  public void runCalculation(WorkflowPanel tool)
  {
    if (!confirmStopRunning()) {
      return;
    }
    List items = collectAllResults();
    final ModelSetupDialog dialog = new ModelSetupDialog(items);
    // Preloads the dialog with the task kept from an earlier cancelled or failed run.
    dialog.loadTask(this.pendingResult);

    boolean completed = SwingDialogs.showDialog(this.owner,
      dialog.getPanel(), encodedStrings[17], dialog.createRunListener(),
      dialog.createResetListener());
    if (completed)
    {
      try
      {
        ProgressTask3 progress = new ProgressTask3(encodedStrings[17]);
        Callable task = dialog.createTask(progress);
        // A null task starts nothing and returns, so pendingResult is left unchanged.
        if (task != null)
        {
          final Callable callable = task;
          this.worker = new Thread(new BackgroundTask(this, callable, dialog), encodedStrings[17]);
          this.owner.setContent(progress.getComponent());
          progress.start(this.worker);
        }
        return;
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        // On failure with abortLoops clear, the method returns. Only with abortLoops set does it
        // fall through and keep the dialog's task.
        if (!MixingWorkflowController.abortLoops)
          return;
      }
    }
    // the dialog's task is kept only when the run was not started
    this.pendingResult = dialog.getTask();
  }

  /**
   * Returns true when no worker is alive. Otherwise it asks the user: "no" returns false, and
   * "yes" interrupts the worker and posts a status message. It does not wait for the thread to
   * end.
   */
  private boolean confirmStopRunning()
  {
    if ((this.worker != null) && (this.worker.isAlive()))
    {
      if (!ErrorDialogs.confirmYesNo((Component) this.owner, (Object) encodedStrings[2]))
        return false;
      this.worker.interrupt();
      this.owner.showStatusLater(encodedStrings[1]);
    }
    return true;
  }

  public void startAsync(WorkflowPanel tool)
  {
    if (!confirmStopRunning()) {
      return;
    }
    // The porosity list is passed as the first argument and the combined list as the second.
    List reserve   = collectMainResults();
    List computed  = collectAllResults();
    final ModelSetupPanel setup = new ModelSetupPanel( reserve, computed );
    setup.applyModel( this.savedState );

    boolean processed = SwingDialogs.showDialog( this.owner, setup.getComponent(),
        encodedStrings[0], setup.createRunListener(), setup.createLoadListener());
    if( processed )
    {
      try
      {
        ProgressTask3 progress = new ProgressTask3( encodedStrings[0] );
        // Unlike runCalculation, no dialog state is stored afterwards. savedState changes only
        // through setSavedState.
        Callable<Object> task = setup.createRunTask( progress );
        if( task != null )
        {
          worker = new Thread( new CallableTaskRunner( this, task, setup ),
              encodedStrings[0] );
          owner.setContent( progress.getComponent() );
          progress.start( worker );
        }
      } catch( Exception ex ) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Lists are appended in the order secondary elastic, density, elastic.
   */
  private List collectAllResults()
  {
    List list = new ArrayList();
    list.addAll(this.workflowContext.buildProcessList(new WorkflowClass[] { WorkflowKeys.secondaryElasticKey }));
    list.addAll(this.workflowContext.buildProcessList(new WorkflowClass[] { WorkflowKeys.densityKey }));
    list.addAll(this.workflowContext.buildProcessList(new WorkflowClass[] { WorkflowKeys.elasticKey }));
    return list;
  }

  private List collectMainResults()
  {
    List list = new ArrayList();

    list.addAll(this.workflowContext.buildProcessList(new WorkflowClass[] { WorkflowKeys.porosityKey }));

    return list;
  }

  /**
   * Ignores the file and returns a fixed label.
   */
  protected Component createPreview(File f)
  {
    return new JLabel(encodedStrings[16]);
  }

  public void showOptionsDialog(WorkflowPanel tool)
  {
    boolean aborted  = MixingWorkflowController.abortLoops;
    SlidingRangePanel widthSlider  = SlidingRangePanel.createForScale( new IntSequence( 100, 3100, 25 ));
    SlidingRangePanel heightSlider = SlidingRangePanel.createForScale( new IntSequence( 100, 3100, 25 ));
    Dimension size = owner.getSize();
    // Both sliders start at the owner's current width and height.
    widthSlider.setValue( size.getWidth() );
    heightSlider.setValue( size.getHeight() );

    DefaultFormBuilder builder = new DefaultFormBuilder(
        new FormLayout( encodedStrings[5] ));
    builder.appendSeparator( encodedStrings[9] );
    builder.append( encodedStrings[7], widthSlider  );
    builder.append( encodedStrings[6], heightSlider );

    JPanel content = builder.getPanel();
    ResizeListener listener = new ResizeListener( this, widthSlider, heightSlider );
    OkCancelDialog dialog = OkCancelDialog.create(encodedStrings[8], content, listener);
    dialog.setSizeFactor(0.3D);
    dialog.showOnEdt(this.owner);
    if (aborted)
    {
      Memento.counter++;
    }
  }

  public void setContext(MixingWorkflowController context)
  {
    this.workflowContext = context;
  }

  static CrossplotPanel ownerOf(NostradamusWorkflowController r)
  {
    return r.owner;
  }

  /**
   * Static setter that returns the assigned value.
   */
  static LithofluidSolver setPendingResult(NostradamusWorkflowController r, LithofluidSolver assigned)
  {
    return r.pendingResult = assigned;
  }

  static SampleGridBuilder setSavedState(NostradamusWorkflowController r, SampleGridBuilder assigned)
  {
    return r.savedState = assigned;
  }

  private static char[] toXorChars(String original)
  {
    char[] chars = original.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 'z';
    return chars;
  }

  private static String decodeString(char[] chars)
  {
    for (int i = 0, len = chars.length; i < len; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0: key = 60; break;
        case 1: key = 17; break;
        case 2: key = 92; break;
        case 3: key = 26; break;
        default: key = 122; break;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
}
