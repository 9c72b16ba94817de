/*
 * Runs a survey load on a background thread and reports messages to a StatusSink. start() launches
 * run(), which for each SurveyExporter runs a stage built by the ComponentFactory and converts its
 * output; for Survey3D projects it can then run up to three further passes over the written
 * volume. Four ObservableValues track per-stage progress and an AverageCalculator combines them
 * into one overall value. stop() sets the cancelled flag, signals the current stage under
 * stageLock and interrupts the thread; run() checks the flag between steps and ends through
 * finish(), which queues UI updates on the event thread.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.project.ProjectType;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.fileio.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class DataLoadTask extends AbstractLoadStep implements Runnable {
   /**
    * Set through setItems while no thread runs; run reads the 3D flags and the output file from
    * items[0].
    */
   private SurveyExporter[] items;

   private final ObservableValue traceProgress = new ObservableValue((String)null, Integer.valueOf(0));

   private final ObservableValue gainProgress = new ObservableValue((String)null, Integer.valueOf(0));

   private final ObservableValue rangeProgress = new ObservableValue((String)null, Integer.valueOf(0));

   private final ObservableValue dataProgress = new ObservableValue((String)null, Integer.valueOf(0));

   /**
    * Overall progress, averaged from the four stage values; each change reaches progressListener.
    */
   private Thunk progress;

   private Thread thread;

   /**
    * Volatile because cancelThread writes it from the calling thread while run reads it on the
    * worker thread.
    */
   private volatile boolean cancelled;

   private StatusSink log;

   private ComponentFactory stageFactory;

   /**
    * Stage in progress, guarded by stageLock so cancelThread can reach it from another thread.
    */
   private Toggleable currentStage;

   private final Object stageLock;

   private final SampleHistogram stageContext;

   private final ChangeListener progressListener;

   private static String[] strings = new String[]{decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars("")), decode(toXorChars(""))
, decode(toXorChars("")), decode(toXorChars(""))};

   /**
    * Registers the listener after the averaging model exists, so every later stage update reaches
    * it.
    */
   public DataLoadTask(DataLoaderModel wizardModel, StatusSink log, ComponentFactory stageFactory) {
      super(wizardModel);
      this.progress = new AverageCalculator(this, new ChangeSource[]{this.traceProgress, this.gainProgress, this.rangeProgress, this.dataProgress});
      this.cancelled = false;
      this.stageLock = new Object();
      this.stageContext = new SampleHistogram();
      this.progressListener = new SliderChangeListener(this);
      this.log = log;
      this.stageFactory = stageFactory;
      this.progress.addChangeListener(this.progressListener);
   }

   public void setItems(SurveyExporter[] loaderPanels) {
      // Swapping the exporters while the worker reads them is refused with IllegalStateException.
      if (this.isRunning()) {
         throw new IllegalStateException(strings[1]);
      } else {
         this.items = loaderPanels;
      }
   }

   public boolean isRunning() {
      boolean running;
      // Reads the thread field under the same lock that start and stop use to replace it.
      synchronized(this) {
         running = this.thread != null && this.thread.isAlive();
      }
      return running;
   }

   public boolean isCancelled() {
      return this.cancelled;
   }

   public void start() {
      synchronized(this) {
         // A second start while a load is running is ignored.
         if (this.isRunning()) {
            return;
         }

         this.startThread();
      }

      this.log.reset();
   }

   public void stop(boolean clearResults, boolean waitForEnd) {
      synchronized(this) {
         // Does nothing when no load is running.
         if (!this.isRunning()) {
            return;
         }

         this.cancelThread(clearResults, waitForEnd);
      }

   }

   public void finish() {
      // Reads and clears the cancelled flag. After a cancel, the partial output is deleted and
      // RefreshTask is queued. A normal end queues ReloadTask2 on the event thread instead.
      boolean wasCancelled = this.cancelled;
      this.cancelled = false;
      this.thread = null;
      if (wasCancelled) {
         SwingUtilities.invokeLater(new RefreshTask(this));
         FileUtil.delete(this.getOutputFile());
         if (SurveyExporter.traceFlag == 0) {
            return;
         }
      }

      SwingUtilities.invokeLater(new ReloadTask2(this));
   }

   private synchronized void startThread() {
      // Progress is zeroed before the new thread exists, so listeners never see values from the
      // previous run.
      this.resetProgress();
      if (this.isRunning()) {
         this.cancelThread(true, true);
      }

      this.cancelled = false;
      this.thread = new Thread(this, strings[0]);
      this.thread.start();
   }

   private synchronized void cancelThread(boolean clearResults, boolean waitForEnd) {
      int traceFlag = SurveyExporter.traceFlag;
      if (this.isRunning() && !this.isCancelled()) {
         // The flag is set first so run() stops at its next check. The current stage is then
         // activated and given clearResults. The interrupt comes last, to break any blocking wait.
         this.cancelled = true;
         synchronized(this.stageLock) {
            if (this.currentStage != null) {
               this.currentStage.activate();
            }
         }

         this.cancelCurrentStage(clearResults);
         this.thread.interrupt();
         // Returns at once only when clearResults is true and waitForEnd is false; otherwise it
         // joins until the thread is no longer alive.
         if (!waitForEnd && clearResults) {
            return;
         }

         // The join is retried in a loop because an interrupt of the calling thread ends join
         // early.
         while(this.isRunning()) {
            try {
               this.thread.join();
            } catch (InterruptedException e) {
               if (traceFlag != 0) {
                  return;
               }
            }
         }
      }

   }

   @Override
   public void run() {
      int traceFlag = SurveyExporter.traceFlag;
      this.resetProgress();
      this.log.addMessage(strings[5]);
      this.log.addMessage(strings[2] + this.getOutputFile().getAbsolutePath());
      // Static counters are reset for every run with the record count of the whole model.
      ProgressTracker.totalCount = this.wizardModel.countRecords();
      ProgressTracker.processedCount = 0;
      boolean gainFlag = false;
      boolean rangeFlag = false;
      boolean dataFlag = false;
      // The three extra passes are read only for Survey3D projects; for other types all flags stay
      // false and only the main stage runs.
      if (this.wizardModel.getProjectType() == ProjectType.Survey3D) {
         gainFlag = (Boolean)this.items[0].compressedA.getValue();
         rangeFlag = (Boolean)this.items[0].compressedB.getValue();
         dataFlag = (Boolean)this.items[0].compressedC.getValue();
      }

      SurveyExporter[] items = this.items;
      int length = items.length;

      for(int i = 0; i < length; ++i) {
         SurveyExporter loaderPanel = items[i];
         if (this.cancelled) {
            break;
         }

         this.log.addMessage(strings[4] + loaderPanel.describe());
         List warnings = loaderPanel.collectTraceHeaders();
         if (warnings.size() > 0) {
            this.logList(strings[9], warnings);
         }

         // Runs synchronously; any failure inside runStage marks the run cancelled instead of
         // propagating.
         this.runStage(loaderPanel, this.traceProgress, this.wizardModel.countRecords());
         LoaderInfo metadata = loaderPanel.getWizardConfig();
         if (metadata != null) {
            this.log.addMessage(metadata.getSourceName());
         }

         if (this.cancelled) {
            this.finish();
            return;
         }

         // Conversion shares stageContext with the stage that just ran.
         loaderPanel.convertFile(loaderPanel.getOutputDir(), this.stageContext);
         if (gainFlag || rangeFlag || dataFlag) {
            GeoReference project = this.wizardModel.getProject();
            DugioVolume sampleFile = DugioReaderFactory.openWriterWithSystem(project, loaderPanel.getOutputDir(), (SeismicUnit)null);

            try {
               // With no data traces the method returns here; the finally block still closes
               // sampleFile.
               if (sampleFile.getJniHandle().getDataTraceCount() == 0) {
                  return;
               }

               // The sampling region is looked up by the projection name chosen on this exporter.
               SampleRegion sampling = (SampleRegion)project.getSample((String)loaderPanel.projection.getValue());
               if (gainFlag) {
                  this.log.addMessage(strings[7]);
                  this.fillInline(loaderPanel, sampleFile, sampling, this.gainProgress);
               }

               if (this.cancelled) {
                  this.finish();
                  return;
               }

               if (rangeFlag) {
                  this.log.addMessage(strings[6]);
                  this.fillCrossline(loaderPanel, sampleFile, sampling, this.rangeProgress);
               }

               if (this.cancelled) {
                  this.finish();
                  return;
               }

               if (dataFlag) {
                  this.log.addMessage(strings[8]);
                  this.fillDimension(loaderPanel, sampleFile, sampling, this.dataProgress);
               }
            } finally {
               sampleFile.close();
            }
         }

         if (traceFlag != 0) {
            break;
         }
      }

      // The completion message is logged only when the averaged progress reached 100.
      if (this.getProgressValue() >= 100) {
         this.log.addMessage(strings[3]);
      }

      this.finish();
   }

   /**
    * Joins the warning strings with no separator and passes them as the single argument of the
    * formatted message.
    */
   private void logList(String messageCode, List warnings) {
      int traceFlag = SurveyExporter.traceFlag;
      StringBuilder messageBuilder = new StringBuilder();
      Iterator iterator = warnings.iterator();

      while(iterator.hasNext()) {
         String mis = (String)iterator.next();
         messageBuilder.append(mis);
         if (traceFlag != 0) {
            break;
         }
      }

      this.log.addFormatted(messageCode, new Object[]{messageBuilder.toString()});
   }

   /**
    * Output location is the first exporter's output dir; finish deletes it after a cancel.
    */
   private File getOutputFile() {
      return this.items[0].getOutputDir();
   }

   /**
    * The stage is published under stageLock before deactivate is called on it, so a cancel
    * arriving in between can reach it. Any exception, wrapped interrupts included, marks the run
    * cancelled; only the other exceptions are logged.
    */
   private void runStage(SurveyExporter loaderPanel, ObservableValue progress, int totalRecords) {
      try {
         Toggleable stage = this.stageFactory.createComponent(loaderPanel, this.stageContext, this.log, progress, totalRecords);
         synchronized(this.stageLock) {
            this.currentStage = stage;
         }

         stage.deactivate();
      } catch (WrappedInterruptedException e) {
         this.cancelled = true;
      } catch (Exception e) {
         this.cancelled = true;
         ExceptionHandler.logError(e);
      }

   }

   @Override
   protected boolean apply(ResetAction dataFile, DugioVolume volume, ObservableValue progress) {
      try {
         BrickLoader loader = LoaderFactory.create(this.wizardModel, dataFile, volume, this.log, progress);
         synchronized(this.stageLock) {
            this.currentStage = loader;
         }

         return loader.execute();
      } catch (Exception e) {
         if (e instanceof InterruptedException || Thread.interrupted()) {
            this.cancelled = true;
            if (SurveyExporter.traceFlag == 0) {
               return false;
            }
         }

         ExceptionHandler.rethrowUnchecked(e);
         return false;
      }
   }

   /**
    * Passes the flag to the stage under the same lock that guards its replacement.
    */
   private void cancelCurrentStage(boolean cancellingOrUserInitiated) {
      synchronized(this.stageLock) {
         if (this.currentStage != null) {
            this.currentStage.setActive(cancellingOrUserInitiated);
         }

      }
   }

   /**
    * setValueNotify fires change events, so the averaged value and the slider follow the reset.
    */
   private void resetProgress() {
      this.traceProgress.setValueNotify(Integer.valueOf(0));
      this.gainProgress.setValueNotify(Integer.valueOf(0));
      this.rangeProgress.setValueNotify(Integer.valueOf(0));
      this.dataProgress.setValueNotify(Integer.valueOf(0));
   }

   private int getProgressValue() {
      return (Integer)this.progress.getValue();
   }

   /**
    * Static accessors let the helper classes built with this task read its private state.
    */
   static ObservableValue getTraceProgress(DataLoadTask dataLoadTask) {
      return dataLoadTask.traceProgress;
   }

   static SurveyExporter[] getItems(DataLoadTask dataLoadTask) {
      return dataLoadTask.items;
   }

   static ObservableValue getGainProgress(DataLoadTask dataLoadTask) {
      return dataLoadTask.gainProgress;
   }

   static ObservableValue getRangeProgress(DataLoadTask dataLoadTask) {
      return dataLoadTask.rangeProgress;
   }

   static ObservableValue getDataProgress(DataLoadTask dataLoadTask) {
      return dataLoadTask.dataProgress;
   }

   static Thunk getProgressModel(DataLoadTask dataLoadTask) {
      return dataLoadTask.progress;
   }

   static StatusSink getLog(DataLoadTask dataLoadTask) {
      return dataLoadTask.log;
   }

   static int getProgressOf(DataLoadTask dataLoadTask) {
      return dataLoadTask.getProgressValue();
   }

   /**
    * Only a one-character input is changed, by XOR with 54.
    */
   private static char[] toXorChars(String string) {
      char[] seq = string.toCharArray();
      if (seq.length ==  1) {
         seq[0] = (char)(seq[0] ^ 54);
      }

      return seq;
   }

   // Reverses the position-keyed XOR applied to the string table.
   private static String decode(char[] seq) {
      // XORs in place with a key picked by i % 5: 7, 2, 28, 36, 54; for example position 3 uses
      // 36.
      char[] result = seq;
      int length = seq.length;

      for(int i = 0; i < length; ++i) {
         result[i] = (char)(result[i] ^ (3 == i % 5 ? 36 : (2 == i % 5 ? 28 : (4 == i % 5 ? 54 : (1 == i % 5 ? 2 : 7)))));
      }

      return (new String(result)).intern();
   }
}
