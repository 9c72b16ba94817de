/*
 * Background job that loads a seismic volume through an AbstractExporter and, on success,
 * publishes the written output as a volume product. run builds a sample mapping, load options and
 * a trace source from the input file, configures the loader, and passes them to the exporter's
 * load together with its progress model. The exporter's busy and progress models are set at the
 * start and reset in finally. The output file is deleted if the run was cancelled or did not load.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.survey.dataLoader.SurveyExporter;

import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;

import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.DugioReaderFactory;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.survey.dataLoader.LoadSettings;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.ErrorReporter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.swing.ProgressTask3;

import java.io.File;

import javax.swing.event.ChangeListener;

class LoadTask
  implements Runnable {

  final ChangeListener changeListener;
  final ProgressTask3 progress;
  final DugioVolume dataSet;
  final GeoReference project;
  final File inputFile;
  final LoadSettings loader;
  final File outputFile;
  final AbstractVolumeProduct volume;
  final AbstractExporter outer;

  LoadTask(AbstractExporter outer, ProgressTask3 progress, DugioVolume dataSet, GeoReference project, File inputFile, LoadSettings loader, File outputFile, AbstractVolumeProduct volume) {
    this.outer = outer;
    this.progress = progress;
    this.dataSet = dataSet;
    this.project = project;
    this.inputFile = inputFile;
    this.loader = loader;
    this.outputFile = outputFile;
    this.volume = volume;
    // One listener per task. It is added to the exporter's progress model for the length of run
    // and removed in finally.
    changeListener = new ProgressListener(this);
  }

  @Override
  public void run() {
    boolean loaded = false;
    AbstractExporter.progressOf(outer).addChangeListener(changeListener);
    try {
      progress.notifyProgressStarted();
      // Busy is raised and progress set to zero before any work, so observers see a fresh run even
      // if a later step throws.
      AbstractExporter.busyModel(outer).setValue(Boolean.valueOf(true));
      AbstractExporter.progressOf(outer).setValue(Integer.valueOf(0));

      // Each step feeds the next: the mapping shapes the options, and both shape how the traces
      // are read.
      SampleRegion map = AbstractExporter.createMapping(outer, dataSet, project);
      DataLoaderModel options = AbstractExporter.createOptions(outer, dataSet, map);
      SurveyExporter traces = AbstractExporter.readTraces(outer, inputFile, map, options, dataSet);
      outer.configureLoader(traces, loader);
      LoaderAdapter builder = new LoaderAdapter(options);
      loaded = outer.load(builder, traces, dataSet, map, AbstractExporter.progressOf(outer));

      // The output is reopened and wrapped only after a successful load, with its unit left null.
      if (loaded) {
        DugioVolume set =
          DugioReaderFactory.open(project, outputFile, (SeismicUnit) null);
        outer.volumeModel(volume).setValue(AbstractVolumeProduct.create(project, set));
      }
    } catch (Exception e) {
      // Any exception counts as a failed load, which makes finally delete the partial output.
      loaded = false;
      ErrorReporter.report(e);
    } finally {
      progress.notifyProgressFinished();
      // Runs on success, failure and cancellation alike. A cancelled run deletes the output even
      // when load returned true.
      if (AbstractExporter.isCancelled(outer) || !loaded) FileUtil.delete(outputFile);
      AbstractExporter.busyModel(outer).setValue(Boolean.valueOf(false));
      AbstractExporter.progressOf(outer).removeChangeListener(changeListener);
    }
  }
}
