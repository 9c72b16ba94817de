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
  final LoadController outer;

  LoadTask(LoadController outer, ProgressNotifier progress, DataSet dataSet, Project project, File inputFile, TraceLoader loader, File outputFile, Volume volume) {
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
    LoadController.progressModel(outer).addChangeListener(changeListener);
    try {
      progress.notifyProgressStarted();
      LoadController.busyModel(outer).setValue(Boolean.valueOf(true));
      LoadController.progressModel(outer).setValue(Integer.valueOf(0));

      HeaderMapping map = LoadController.createMapping(outer, dataSet, project);
      LoadOptions options = LoadController.createOptions(outer, dataSet, map);
      TraceSource traces = LoadController.readTraces(outer, inputFile, map, options, dataSet);
      outer.configureLoader(traces, loader);
      TraceBuilder builder = new TraceBuilder(options);
      loaded = outer.load(builder, traces, dataSet, map, LoadController.progressModel(outer));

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
      if (LoadController.isCancelled(outer) || !loaded) FileUtil.delete(outputFile);
      LoadController.busyModel(outer).setValue(Boolean.valueOf(false));
      LoadController.progressModel(outer).removeChangeListener(changeListener);
    }
  }
}
