package com.valrinix.experimental.viewer;

import com.valrinix.util.logging.ProgressListener;

import com.valrinix.romulus.core.TraceSource;

import com.valrinix.experimental.seismic.Volume;

import com.valrinix.experimental.HeaderMapping;
import com.valrinix.Project;
import com.valrinix.experimental.dugio.DataSet;
import com.valrinix.experimental.dugio.DataSetIO;
import com.valrinix.experimental.seismic.SeismicFormat;
import com.valrinix.survey.dataLoader.TraceLoader;
import com.valrinix.survey.dataLoader.wizard.LoadOptions;
import com.valrinix.util.ErrorReporter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.swing.ProgressNotifier;

import java.io.File;

import javax.swing.event.ChangeListener;

class LoadTask
  implements Runnable {

  final ChangeListener changeListener;
  final ProgressNotifier progress;
  final DataSet dataSet;
  final Project project;
  final File inputFile;
  final TraceLoader loader;
  final File outputFile;
  final Volume volume;
  final AbstractExporter outer;

  LoadTask(AbstractExporter outer, ProgressNotifier progress, DataSet dataSet, Project project, File inputFile, TraceLoader loader, File outputFile, Volume volume) {
    this.outer = outer;
    this.progress = progress;
    this.dataSet = dataSet;
    this.project = project;
    this.inputFile = inputFile;
    this.loader = loader;
    this.outputFile = outputFile;
    this.volume = volume;
    changeListener = new ProgressListener(this);
  }

  @Override
  public void run() {
    boolean loaded = false;
    AbstractExporter.progressOf(outer).addChangeListener(changeListener);
    try {
      progress.notifyProgressStarted();
      AbstractExporter.busyModel(outer).setValue(Boolean.valueOf(true));
      AbstractExporter.progressOf(outer).setValue(Integer.valueOf(0));

      HeaderMapping map = AbstractExporter.createMapping(outer, dataSet, project);
      LoadOptions options = AbstractExporter.createOptions(outer, dataSet, map);
      TraceSource traces = AbstractExporter.readTraces(outer, inputFile, map, options, dataSet);
      outer.configureLoader(traces, loader);
      TraceBuilder builder = new TraceBuilder(options);
      loaded = outer.load(builder, traces, dataSet, map, AbstractExporter.progressOf(outer));

      if (loaded) {
        DataSet set =
          DataSetIO.open(project, outputFile, (SeismicFormat) null);
        outer.volumeModel(volume).setValue(Volume.create(project, set));
      }
    } catch (Exception e) {
      loaded = false;
      ErrorReporter.report(e);
    } finally {
      progress.notifyProgressFinished();
      if (AbstractExporter.isCancelled(outer) || !loaded) FileUtil.delete(outputFile);
      AbstractExporter.busyModel(outer).setValue(Boolean.valueOf(false));
      AbstractExporter.progressOf(outer).removeChangeListener(changeListener);
    }
  }
}
