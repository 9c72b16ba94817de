/*
 * Rebuilds a seismic processing view from stored graph settings by walking a fixed series of named
 * steps, each of which binds model properties through helpers inherited from ProjectLoader2. run
 * drives the whole import: document requests, the layout, file names and processing settings with
 * their wells, graph-derived well logs and series, location-controller settings, and finally
 * display styles and sessions. Every step opened by beginStep or enterGraph is closed by endStep
 * in a finally block, so step nesting stays balanced even when a binding throws. processSeries and
 * processWells pass their per-graph lists to replaceAll, while updateModels adds each well log to
 * processingModel.wellLogs one at a time.
 */
package com.valrinix.experimental;

import fj.P2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

import com.valrinix.DisplayMode;
import com.valrinix.ReferenceMode;
import com.valrinix.SeriesBase;
import com.valrinix.ScaleMode;
import com.valrinix.LayerStyle;
import com.valrinix.LogSource;
import com.valrinix.Mode;
import com.valrinix.ModeBase;
import com.valrinix.ModelSource;
import com.valrinix.ProcessingViewModel;
import com.valrinix.RefreshMode;
import com.valrinix.SeismicDisplayConfig;
import com.valrinix.SeismicSession;
import com.valrinix.SeismicSettings;
import com.valrinix.ArrowSizedComboBoxUi;
import com.valrinix.ViewerPanel;
import com.valrinix.WellDataModel;
import com.valrinix.WellLocationController;
import com.valrinix.WellLogModel;
import com.valrinix.WellModel2;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.seismic.ExecutionFlags;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SnapMode;
import com.valrinix.experimental.viewer.model.DataRequests;
import com.valrinix.experimental.viewer.model.EquationChoice;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ViewerSettings;

/**
 * Each step runs only when beginStep returns true for that step's name taken from the strings
 * table; a false return skips the step's body, all of its nested steps and the matching endStep.
 */
public class GraphImporter4 extends ProjectLoader2 {
  // Encoded keys, decoded once when the class is loaded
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
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars("")),
      xorDecode(toXorChars(""))
  };

  public GraphImporter4(GraphSettingsStore store) {
    super(store);
  }

  /**
   * The order of calls matters: addDocuments updates viewerModel.entries before processWells binds
   * each well title against them, and processExtras, through processStyles and processWells, fills
   * processingModel.signalProperty before processSections walks it to apply each well's profile.
   * All eight calls sit inside one outer step, so if beginStep refuses it, nothing is imported.
   */
  public void run(SeismicViewerModel viewerModel, ViewerPanel panel) {
    // The panel's processing model is the target that every step writes; panel.settings supplies
    // the display config, which only processSections uses.
    ProcessingViewModel processingModel = panel.model;
    if (this.beginStep(strings[31])) {
      try {
        this.addDocuments(viewerModel, processingModel);
        this.applyLayout(viewerModel, processingModel);
        this.processExtras(viewerModel, processingModel);
        // The processing model is handed to applyGraphs as an AbstractViewerModel; processWells
        // later passes each well's loader to the same method, so graph settings are applied at
        // both levels.
        this.applyGraphs(viewerModel, (AbstractViewerModel) processingModel);
        this.updateModels(viewerModel, processingModel);
        this.processSeries(viewerModel, processingModel);
        this.applySettings(processingModel);
        this.processSections(processingModel, panel.settings);
      } finally {
        this.endStep();
      }
    }
  }

  private void applyLayout(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    // The graph list built from the viewer model is installed on the display layout through
    // setGraphs.
    processingModel.displayModel.layout.setGraphs(this.buildGraphs(viewerModel));
  }

  /**
   * Works in two outer parts: first, under one nested step, the three display panels, curve and
   * axis styles, one session per graph, ten fixed line styles, data-request colour maps and well
   * profiles; then one layer entry per graph for the location controller.
   */
  private void processSections(ProcessingViewModel processingModel, SeismicDisplayConfig displayConfig) {
    // guard copies the inherited loopGuard; every loop in this method tests it after each pass and
    // stops as soon as it is nonzero, so with zero each element is visited.
    int guard = loopGuard;
    if (this.beginStep(strings[25])) {
      try {
        if (this.beginStep(strings[13])) {
          try {
            this.applyViewerState(displayConfig.tertiaryDisplay);
            this.applyViewerState(displayConfig.primaryDisplay);
            this.applyViewerState(displayConfig.secondaryDisplay);
            if (this.beginStep(strings[10])) {
              try {
                // Each curve is tried against each ReferenceMode; a null style means nothing is
                // stored for that pair and is skipped. For example, 3 curves and 2 roles give 6
                // lookups and at most 6 applied states.
                Iterator curveIterator = displayConfig.curveGroup.iterator();

                while (curveIterator.hasNext()) {
                  ValueWrapper curve = (ValueWrapper) curveIterator.next();
                  ReferenceMode[] roles = ReferenceMode.values();
                  int roleCount = roles.length;

                  for (int i = 0; i < roleCount; ++i) {
                    ReferenceMode role = roles[i];
                    ViewerSettings style = displayConfig.curveTable.findStyle(curve, role);
                    if (style != null) {
                      this.applyViewerState(style);
                    }

                    if (guard != 0) {
                      break;
                    }
                  }

                  if (guard != 0) {
                    break;
                  }
                }
              } finally {
                this.endStep();
              }
            }

            if (this.beginStep(strings[16])) {
              try {
                Iterator axisIterator = processingModel.displayModel.axisNames.iterator();

                while (axisIterator.hasNext()) {
                  ValueWrapper axis = (ValueWrapper) axisIterator.next();
                  // Same pairing as for curves, but over the display model's axis names and each
                  // SeriesBase value, looked up in the model table instead of the curve table.
                  SeriesBase[] curveTypes = SeriesBase.values();
                  int typeCount = curveTypes.length;

                  for (int i = 0; i < typeCount; ++i) {
                    SeriesBase curveType = curveTypes[i];
                    ViewerSettings style = displayConfig.modelTable.findStyle(axis, curveType);
                    if (style != null) {
                      this.applyViewerState(style);
                    }

                    if (guard != 0) {
                      break;
                    }
                  }

                  if (guard != 0) {
                    break;
                  }
                }
              } finally {
                this.endStep();
              }
            }

            if (this.beginStep(strings[19])) {
              try {
                List sessions = new ArrayList();
                processingModel.locationController.pointSource.getValue();
                processingModel.locationController.viewerBinding.getValue();
                // One SeismicSession per graph is built by createView inside that graph's own
                // step, and the whole list, in graph order, goes to selectedItems.setItems.
                Iterator graphIterator = this.graphs().iterator();

                while (graphIterator.hasNext()) {
                  IGraph graph = (IGraph) graphIterator.next();
                  this.enterGraph(graph);

                  try {
                    sessions.add(this.createView(graph, processingModel));
                  } finally {
                    this.endStep();
                  }

                  if (guard != 0) {
                    break;
                  }
                }

                displayConfig.selectedItems.setItems(sessions);
              } finally {
                this.endStep();
              }
            }

            if (this.beginStep(strings[23])) {
              try {
                // Ten display styles are each read under their own key from the strings table.
                this.applyViewerState(strings[12], displayConfig.blackLinearStyle);
                this.applyViewerState(strings[14], displayConfig.greenStyle);
                this.applyViewerState(strings[11], displayConfig.grayStyle);
                this.applyViewerState(strings[18], displayConfig.blackStyle);
                this.applyViewerState(strings[9], displayConfig.purpleStyle);
                this.applyViewerState(strings[22], displayConfig.redStyle);
                this.applyViewerState(strings[16], displayConfig.grayDashedStyle);
                this.applyViewerState(strings[21], displayConfig.cyanDashedStyle);
                this.applyViewerState(strings[17], displayConfig.yellowStyle);
                this.applyViewerState(strings[20], displayConfig.lightGrayStyle);
              } finally {
                this.endStep();
              }
            }

            if (this.beginStep(strings[24])) {
              try {
                // A null request list skips the loop; otherwise each request's colour-map options
                // come from the display config and are applied in list order.
                List requests = processingModel.source.entries.getItems();
                if (requests != null) {
                  Iterator requestIterator = requests.iterator();

                  while (requestIterator.hasNext()) {
                    DataRequests request = (DataRequests) requestIterator.next();
                    com.valrinix.viz.ColourmapOptions style = displayConfig.getStyleFor(request);
                    this.applyViewerState(style);
                    if (guard != 0) {
                      break;
                    }
                  }
                }
              } finally {
                this.endStep();
              }
            }

            if (this.beginStep(strings[15])) {
              try {
                // These are the WellDataModel objects processWells put into signalProperty earlier
                // in run; only each well's profile title is applied here.
                List wells = processingModel.signalProperty.getItems();
                if (wells != null) {
                  Iterator wellIterator = wells.iterator();

                  while (wellIterator.hasNext()) {
                    WellDataModel well = (WellDataModel) wellIterator.next();
                    this.applyProfile(displayConfig.getProfile(well).title);
                    if (guard != 0) {
                      break;
                    }
                  }
                }
              } finally {
                this.endStep();
              }
            }
          } finally {
            this.endStep();
          }
        }

        if (this.beginStep(strings[26])) {
          try {
            // Layer entries are built one per graph by buildGraphEntry, in graph order, and the
            // whole list is passed to the location controller's setPoints.
            List entries = new ArrayList();
            Iterator graphIterator = this.graphs().iterator();

            while (graphIterator.hasNext()) {
              IGraph graph = (IGraph) graphIterator.next();
              this.enterGraph(graph);

              try {
                entries.add(this.buildGraphEntry(graph));
              } finally {
                this.endStep();
              }

              if (guard != 0) {
                break;
              }
            }

            processingModel.locationController.setPoints(entries);
          } finally {
            this.endStep();
          }
        }
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * The entry is named after the graph; each property is read with the helper that matches its
   * kind (flag, count, range, colour or setting), in a fixed order.
   */
  private LayerStyle buildGraphEntry(IGraph graph) {
    String name = graph.getName();
    LayerStyle entry = new LayerStyle(name);
    this.bindFlag(entry.fillFlag);
    this.bindCount(entry.zOrder);
    this.bindRange(entry.thickness);
    this.bindFlag(entry.enabledFlag);
    this.bindColor(entry.color);
    this.bindFlag(entry.hiddenFlag);
    this.bindFlag(entry.visibleFlag);
    this.bindSetting(entry.label);
    return entry;
  }

  /**
   * Builds a session from three temporary values: the mode is looked up by a stored name in the
   * processing model's x-axis series, with ModeBase.defaultFunction passed to the lookup; the
   * survey choice is bound from ArrowSizedComboBoxUi values; and the crossplot type is bound
   * through CrossplotType.keyFunction. The new session goes to applySession with a null first
   * argument before it is returned.
   */
  public SeismicSession createView(IGraph graph, ProcessingViewModel processingModel) {
    ObservableValue modeValue = new ObservableValue(strings[6]);
    ObservableValue crossplotValue = new ObservableValue(strings[5]);
    ObservableValue surveyValue = new ObservableValue(strings[8]);
    String modeName = this.readString(strings[7]);
    modeValue.setValueNotify((ModeBase) processingModel.xAxisSeries.lookup(modeName, ModeBase.defaultFunction));
    this.bindEnumOptions(surveyValue, ArrowSizedComboBoxUi.values());
    this.bindValue(crossplotValue, CrossplotType.keyFunction);
    // Each cast needs the bound value to have exactly that type; a value of any other type makes
    // the cast throw ClassCastException.
    SeismicSession session = new SeismicSession((ModeBase) modeValue.getValue(), (ArrowSizedComboBoxUi) surveyValue.getValue(), (CrossplotType) crossplotValue.getValue(), graph.getName());
    this.applySession(null, session);
    return session;
  }

  /**
   * Reads the location controller's settings; the source item and the title pass through
   * resolveFile, so an unreadable file is reported and then cleared instead of being stored.
   */
  private void applySettings(ProcessingViewModel processingModel) {
    WellLocationController controller = processingModel.locationController;
    if (this.beginStep(strings[1])) {
      try {
        this.resolveFile(controller.sourceItem, strings[2]);
        this.bindCount(controller.maxCount);
        this.bindSetting(controller.tolerance);
        this.bindFlag(controller.enabled);
        this.bindLabel(controller.label, FunctionRegistry.getSecondFunction());
        this.resolveFile(controller.title, strings[0]);
        this.bindEnumOptions(controller.mode, Mode.values());
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * Builds a fresh ObservableValue under the target's name, runs normalize on it, then copies its
   * value into the target. When the value is present but File.canRead reports false, the label, a
   * fixed suffix and the file's absolute path are shown as a message and the value is cleared
   * first, so the target receives the cleared value and not the unreadable file. An empty value
   * skips the check.
   */
  private void resolveFile(ObservableValue target, String label) {
    ObservableValue file = new ObservableValue(target.name);
    this.normalize(file);
    // isEmpty is tested first and the && short-circuits, so the cast to File and the canRead call
    // run only on a present value.
    if (!file.isEmpty() && !((File) file.getValue()).canRead()) {
      this.showMessage(label + strings[27], new Object[]{((File) file.getValue()).getAbsolutePath()});
      file.clear();
    }

    target.setValueNotify(file.getValue());
  }

  /**
   * Creates a single DataRequests, reads its title flag and its three request values against
   * viewerModel.getValue(), then merges it into viewerModel.entries through ModelUtils.updateItem;
   * processWells later binds each well title against those entries.
   */
  private void addDocuments(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    if (this.beginStep(strings[30])) {
      try {
        if (this.beginStep(strings[10])) {
          try {
            DataRequests request = new DataRequests();
            this.bindFlag(request.titleHolder);
            this.bindValue(request.dataRequestN, viewerModel.getValue());
            this.bindValue(request.dataRequestR, viewerModel.getValue());
            this.bindValue(request.dataRequestA, viewerModel.getValue());
            ModelUtils.updateItem(request, viewerModel.entries);
          } finally {
            this.endStep();
          }
        }
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * Reads three processing settings, then, for each graph, looks up the viewer model registered
   * under the graph's name. Only a WellDataViewModel yields a WellLogModel; a null result or any
   * other model type leaves that graph without a log model. Each log model that is built is
   * appended to processingModel.wellLogs.
   */
  private void updateModels(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    int guard = loopGuard;
    if (this.beginStep(strings[3])) {
      try {
        this.bindSetting(processingModel.maxFrequencyProperty);
        this.bindSetting(processingModel.smoothingProperty);
        this.bindSetting(processingModel.fontSizeProperty);
        Iterator graphIterator = this.graphs().iterator();

        while (graphIterator.hasNext()) {
          IGraph graph = (IGraph) graphIterator.next();
          this.enterGraph(graph);

          try {
            String name = graph.getName();
            BaseViewerModel model = (BaseViewerModel) viewerModel.getRegistry().lookup(name, NamedModelItem.defaultKey());
            if (model != null && model instanceof WellDataViewModel) {
              WellDataViewModel wellView = (WellDataViewModel) model;
              WellLogModel logModel = new WellLogModel(processingModel, wellView);
              // The file-source mode and options have their own nested step, so a refused
              // beginStep skips only these two reads and the rest of the log model is still read.
              if (this.beginStep(strings[4])) {
                try {
                  this.bindEnumOptions(logModel.fileSource.sourceModes, com.valrinix.experimental.viewer.model.ModelSource.values());
                  this.normalize(logModel.fileSource.sourceOptions);
                } finally {
                  this.endStep();
                }
              }

              this.bindMnemonic(logModel.wellInfo.nameMnemonic, Mnemonic.stringToMnemonic);
              this.bindMnemonic(logModel.wellInfo.depthMnemonic, Mnemonic.stringToMnemonic);
              this.bindMnemonic(logModel.wellInfo.idMnemonic, Mnemonic.stringToMnemonic);
              this.bindMnemonic(logModel.wellInfo.typeMnemonic, Mnemonic.stringToMnemonic);
              this.bindEnumOptions(logModel.palette, SnapMode.values());
              this.bindFlag(logModel.wellInfo.visible);
              this.bindEnumOptions(logModel.wellInfo.styleOptions, EquationChoice.values());
              this.bindOffset(logModel.wellInfo.styleChoice);
              this.bindFlag(logModel.wellInfo.scaleFlag);
              this.bindEnumOptions(logModel.wellInfo.scaleOptions, EquationChoice.values());
              this.bindOffset(logModel.wellInfo.scaleChoice);
              this.bindFlag(logModel.sampleFlag);
              this.bindSetting(logModel.dataHolder);
              this.bindFlag(logModel.wellHolder);
              this.bindSetting(logModel.derivedHolder);
              // A stored line name selects the pair whose SeismicLine name equals it; a null name
              // leaves the selector untouched. With guard at zero, the scan stops at the first
              // match, so later pairs with the same name are ignored. pairsHolder must hold a List
              // of P2 whose first element is a SeismicLine.
              String selectedName = this.readString(logModel.selector.initialValue);
              if (selectedName != null) {
                Iterator pairIterator = ((List) logModel.pairsHolder.getValue()).iterator();

                while (pairIterator.hasNext()) {
                  P2 pair = (P2) pairIterator.next();
                  if (((SeismicLine) pair._1()).getName().equals(selectedName)) {
                    logModel.selector.setValueNotify(pair);
                    if (guard == 0) {
                      break;
                    }
                  }

                  if (guard != 0) {
                    break;
                  }
                }
              }

              // The log model is added only after all of its reads finish inside this graph's
              // step.
              processingModel.wellLogs.add(logModel);
            }
          } finally {
            this.endStep();
          }

          if (guard != 0) {
            break;
          }
        }
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * Creates one WellModel2 per graph from the viewer model and the well factory, names it after
   * the graph and reads its properties, with opacity read under a fixed key in the viewer model's
   * context; the finished list, in graph order, is passed to offsetProperty.replaceAll.
   */
  private void processSeries(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    int guard = loopGuard;
    if (this.beginStep(strings[29])) {
      try {
        List series = new ArrayList();
        Iterator graphIterator = this.graphs().iterator();

        while (graphIterator.hasNext()) {
          IGraph graph = (IGraph) graphIterator.next();
          this.enterGraph(graph);

          try {
            WellModel2 wellModel = new WellModel2(viewerModel, processingModel.wellFactory.factory);
            series.add(wellModel);
            wellModel.setName(graph.getName());
            this.bindValue(wellModel.nameProperty, viewerModel.getSurveyValue());
            this.bindSetting(wellModel.typeProperty);
            this.bindSetting(wellModel.unitsProperty);
            this.bindSetting(wellModel.kindProperty);
            this.bindOffset(wellModel.idProperty);
            this.bindFlag(wellModel.enabledProperty);
            this.bindNamedValue(strings[28], wellModel.opacity, viewerModel);
          } finally {
            this.endStep();
          }

          if (guard != 0) {
            break;
          }
        }

        processingModel.offsetProperty.replaceAll(series);
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * The three file names pass the source's base path to resolveFile, which uses that argument only
   * as the label of its unreadable-file message. Styles and wells are then read within the same
   * step.
   */
  public void processExtras(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    if (this.beginStep(strings[33])) {
      try {
        this.resolveFile(processingModel.inputNameProperty, processingModel.source.getBasePath());
        this.resolveFile(processingModel.outputNameProperty, processingModel.source.getBasePath());
        this.resolveFile(processingModel.gainNameProperty, processingModel.source.getBasePath());
        this.processStyles(viewerModel, processingModel);
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * Binds the second data source and the refresh mode, reads the shared seismic settings into
   * stateHolder, then builds the well list. Each well later reads its own settings through the
   * same applyProperties sequence.
   */
  private void processStyles(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    if (this.beginStep(strings[15])) {
      try {
        this.bindValue(processingModel.dataSource2, viewerModel.getSurveyValue());
        this.bindEnumOptions(processingModel.modeProperty, RefreshMode.values());
        this.applyProperties(processingModel.stateHolder, viewerModel);
        this.processWells(viewerModel, processingModel);
      } finally {
        this.endStep();
      }
    }
  }

  /**
   * Always reads eleven core settings; then, only while ExecutionFlags.enabled is set, reads a
   * longer block of angle, scale, wavelet, trace and per-property range settings, and with it
   * unset this method leaves that block's properties untouched. The presets, the selected set and
   * the offset range are read last in either case.
   */
  private void applyProperties(SeismicSettings settings, SeismicViewerModel viewerModel) {
    if (this.beginStep(strings[34])) {
      try {
        this.bindSetting(settings.maxOffset);
        this.bindSetting(settings.thresholdSigma);
        this.bindSetting(settings.tracePadding);
        this.bindCount(settings.iterationLimit);
        this.bindSetting(settings.smoothWidth);
        this.bindSetting(settings.gainFactor);
        this.bindSetting(settings.noiseLevel);
        this.bindSetting(settings.peakOffset);
        this.bindFlag(settings.invertPolarity);
        this.bindFlag(settings.autoScale);
        this.bindSetting(settings.wavelengthScale);
        if (ExecutionFlags.enabled) {
          this.bindFlag(settings.clipEnabled);
          this.bindSetting(settings.incidenceAngle);
          this.bindSetting(settings.vpScale);
          this.bindSetting(settings.vsScale);
          this.bindSetting(settings.densityScale);
          this.bindSetting(settings.pScale);
          this.bindSetting(settings.sScale);
          this.bindSetting(settings.rhoScale);
          this.bindCurve(settings.wavelet);
          this.bindFlag(settings.lowerEnabled);
          this.bindSetting(settings.timeWindow);
          this.bindSetting(settings.sampleInterval);
          this.bindCount(settings.maxTraces);
          this.bindCount(settings.stackCount);
          this.bindFlag(settings.normalise);
          this.bindFlag(settings.reverse);
          this.bindSetting(settings.minAngle);
          this.bindSetting(settings.maxAngle);
          this.bindSetting(settings.startAngle);
          this.bindSetting(settings.startOffset);
          this.bindSetting(settings.endOffset);
          this.bindSetting(settings.shift);
          // Each property family pairs an enabled flag with a minimum and maximum range: p, s,
          // rho, vp, vs and vp/vs in turn.
          this.bindFlag(settings.pEnabled);
          this.bindRange(settings.pMin);
          this.bindRange(settings.pMax);
          this.bindFlag(settings.sEnabled);
          this.bindRange(settings.sMin);
          this.bindRange(settings.sMax);
          this.bindFlag(settings.rhoEnabled);
          this.bindRange(settings.rhoMin);
          this.bindRange(settings.rhoMax);
          this.bindFlag(settings.vpEnabled);
          this.bindRange(settings.vpMin);
          this.bindRange(settings.vpMax);
          this.bindFlag(settings.vsEnabled);
          this.bindRange(settings.vsMin);
          this.bindRange(settings.vsMax);
          this.bindFlag(settings.vpvsEnabled);
          this.bindRange(settings.vpvsMin);
          this.bindRange(settings.vpvsMax);
        }

        // Raw presets are bound against the viewer model's presetSource, not against a stored
        // setting alone.
        this.bindValue(settings.rawPresets, viewerModel.presetSource);
        this.bindOffset(settings.selectedSet);
        this.bindSetting(settings.offsetRange);
      } finally {
        this.endStep();
      }
    }
  }

  /** A data set's own seismic settings (WellDataModel.changeSupport), read as applyProperties reads the processing's. */
  private void bindValue(SeismicSettings settings, SeismicViewerModel viewerModel) {
    this.applyProperties(settings, viewerModel);
  }

  /**
   * Builds one WellDataModel per graph, named after the graph, reads its flags, mode choices, own
   * seismic settings and colour map, then passes the well's loader to applyGraphs. The finished
   * list replaces signalProperty's contents, which processSections reads afterwards.
   */
  private void processWells(SeismicViewerModel viewerModel, ProcessingViewModel processingModel) {
    int guard = loopGuard;
    if (this.beginStep(strings[32])) {
      try {
        List wells = new ArrayList();
        Iterator graphIterator = this.graphs().iterator();

        while (graphIterator.hasNext()) {
          IGraph graph = (IGraph) graphIterator.next();
          this.enterGraph(graph);

          try {
            String name = graph.getName();
            WellDataModel well = new WellDataModel(processingModel);
            well.nameHolder.setValueNotify(name);
            this.bindFlag(well.autoNameHolder);
            this.bindEnumOptions(well.wellType, LogSource.values());
            this.bindEnumOptions(well.ownerType, ModelSource.values());
            this.bindEnumOptions(well.layout, ScaleMode.values());
            this.bindEnumOptions(well.mode, DisplayMode.values());
            // This resolves to the SeismicSettings overload of bindValue, so each well's settings
            // get the full applyProperties pass inside their own nested step.
            this.bindValue(well.changeSupport, viewerModel);
            this.bindColor(well.colorMap);
            wells.add(well);
            this.applyGraphs(viewerModel, well.loader);
            this.bindValue(well.title, viewerModel.entries);
          } finally {
            this.endStep();
          }

          if (guard != 0) {
            break;
          }
        }

        processingModel.signalProperty.replaceAll((Collection) wells);
      } finally {
        this.endStep();
      }
    }
  }

  // Prepares an encoded literal for decoding; single characters are pre-masked
  private static char[] toXorChars(String value) {
    // toCharArray returns a fresh array, so the literal itself is never changed even though
    // xorDecode later edits this same array in place.
    char[] chars = value.toCharArray();
    if (chars.length ==  1) {
      // A one-character input is XORed with 96 here and then with 49 at index 0 in xorDecode, a
      // net mask of 81; longer inputs skip this step.
      chars[0] = (char) (chars[0] ^ 96); // 0x60 = 96
    }
    return chars;
  }

  // Decodes the characters with a repeating five-character XOR key
  private static String xorDecode(char[] chars) {
    char key = 0;
    int length = chars.length;

    for (int i = 0; length > i; ++i) {
      // The key cycles with the index modulo 5: index 7 uses the same key as index 2 (57), and
      // index 10 starts the cycle again at 49.
      switch (i % 5) {
        case 0:
          key = '1'; // 49
          break;
        case 1:
          key = 27; // 0x1b
          break;
        case 2:
          key = '9'; // 57
          break;
        case 3:
          key = '>'; // 62
          break;
        default:
          key = '`'; // 96
      }

      // XOR with the same key undoes itself, so applying the same key sequence a second time would
      // restore the input characters.
      chars[i] = (char) (chars[i] ^ key);
    }

    // Interning makes equal results share a single String instance.
    return (new String(chars)).intern();
  }
}
