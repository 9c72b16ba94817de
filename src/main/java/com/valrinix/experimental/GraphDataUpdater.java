/*
 * Copies viewer and well-tie state into a WellModel and its plots. applyTo is the entry point: it
 * stores freshly built graphs with pushModel, then applies annotations, wells, plot bindings and
 * zoom, all inside a guard named by labels[0]. Every enterGuard that returns true is matched by a
 * leaveGuard in a finally block, so a thrown exception still unwinds it. Each loop method copies
 * the inherited loopGuard into a local; when it is non-zero, every loop stops after its first
 * element.
 */
package com.valrinix.experimental;

import com.valrinix.SeismicPlots;
import com.valrinix.TrackSettings;
import com.valrinix.WellModel;
import com.valrinix.WellTiePanel;
import com.valrinix.WellViewModel;
import com.valrinix.earth.well.Well;
import com.valrinix.earth.well.WellBase;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.EquationChoice;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.viz.ColourmapOptions;

import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class GraphDataUpdater extends ProjectLoader2 {
   /**
    * Guard names used by the methods below, indexed 0 to 7. labels[5] names two separate guards in
    * syncGraphs.
    */
   private static String[] labels = {getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage("")),
         getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage("")), getBit(decodeXorMessage(""))};

   /**
    * Hands the settings store to the superclass; this class keeps no instance fields of its own.
    */
   public GraphDataUpdater(GraphSettingsStore store) {
      super(store);
   }

   public void applyTo(SeismicViewerModel viewer, WellTiePanel panel) {
      WellModel wellModel = panel.wellModel;
      if(this.enterGuard(labels[0])) {
         try {
            // pushModel must run before syncGraphs, because syncGraphs reads back the list that
            // pushModel stores in holder.target.
            this.pushModel(viewer, wellModel);
            // The cast requires panel.wellModel to also be an AbstractViewerModel.
            this.applyAnnotations(viewer, (AbstractViewerModel)wellModel);
            this.syncWells(viewer, wellModel);
            this.syncGraphs(wellModel, panel.state);
            this.applyZoom(wellModel.zoom);
         } finally {
            this.leaveGuard();
         }

      }
   }

   /**
    * Has three nested guard levels. Under labels[7] and labels[6] it binds the twelve fixed plots,
    * then per-graph series, then colourmaps; afterwards, still under labels[7], the labels[3]
    * block sets the sample count and binds one series per graph. If labels[7] is not entered
    * nothing happens; an inner guard that fails skips only its own block.
    */
   private void syncGraphs(WellModel wellModel, SeismicPlots plots) {
      int guard = loopGuard;
      // findByName accepts a null list here and then finds no match.
      List entries = (List)wellModel.holder.target.getValue();
      if(this.enterGuard(labels[7])) {
         try {
            if(this.enterGuard(labels[6])) {
               try {
                  if(this.enterGuard(labels[4])) {
                     try {
                        // The twelve plots are bound one after another in this fixed order.
                        this.bindPlot(plots.logPlot);
                        this.bindPlot(plots.pImpedancePlot);
                        this.bindPlot(plots.sImpedancePlot);
                        this.bindPlot(plots.densityPlot);
                        this.bindPlot(plots.pVelocityPlot);
                        this.bindPlot(plots.sVelocityPlot);
                        this.bindPlot(plots.lambdaRhoPlot);
                        this.bindPlot(plots.muRhoPlot);
                        this.bindPlot(plots.poissonRatioPlot);
                        this.bindPlot(plots.vpOverVsPlot);
                        this.bindPlot(plots.depthPlot);
                        this.bindPlot(plots.summaryPlot);
                     } finally {
                        this.leaveGuard();
                     }
                  }

                  if(this.enterGuard(labels[2])) {
                     try {
                        Iterator graphIterator = this.graphs().iterator();

                        while(graphIterator.hasNext()) {
                           IGraph graph = (IGraph)graphIterator.next();
                           this.applyGraph(graph);

                           // entry is declared outside the try so the suffixed guard below can
                           // reuse the same lookup result.
                           TrackSettings entry;
                           try {
                              entry = this.findByName(graph.getName(), entries);
                              if(entry != null) {
                                 this.bindSeries((String)null, plots.plotFor(entry.name));
                              }
                           } finally {
                              // This leaveGuard runs once per applyGraph call, whether or not a
                              // matching entry was found.
                              this.leaveGuard();
                           }

                           // A second guard, named by the graph name passed through
                           // SeismicPlots.withSuffix, binds the derived plot for the same entry.
                           // Both binds are skipped when no entry matched.
                           if(this.enterGuard(SeismicPlots.withSuffix(graph.getName()))) {
                              try {
                                 if(entry != null) {
                                    this.bindSeries((String)null, plots.derivedPlotFor(entry.name));
                                 }
                              } finally {
                                 this.leaveGuard();
                              }
                           }

                           // With a non-zero loopGuard only the first graph is processed.
                           if(guard != 0) {
                              break;
                           }
                        }
                     } finally {
                        this.leaveGuard();
                     }
                  }

                  if(this.enterGuard(labels[5])) {
                     try {
                        Iterator seriesIterator = plots.allSeries().iterator();

                        while(seriesIterator.hasNext()) {
                           // Each series is cast to ColourmapOptions, and its name value is used
                           // as the colourmap key.
                           ColourmapOptions options = (ColourmapOptions)seriesIterator.next();
                           this.applyColourmap((String)options.name.getValue(), options);
                           if(guard != 0) {
                              break;
                           }
                        }
                     } finally {
                        this.leaveGuard();
                     }
                  }
               } finally {
                  this.leaveGuard();
               }
            }

            if(this.enterGuard(labels[3])) {
               try {
                  // This block sits outside the labels[6] block, so it runs even when that guard
                  // is not entered, as long as labels[7] was.
                  this.applySampleCount(plots.sampleCount);
                  if(this.enterGuard(labels[5])) {
                     try {
                        Iterator graphIterator = this.graphs().iterator();

                        while(graphIterator.hasNext()) {
                           IGraph graph = (IGraph)graphIterator.next();
                           this.applyGraph(graph);

                           try {
                              // Same per-graph lookup as above, but it binds seriesFor instead of
                              // plotFor and has no derived-plot step.
                              TrackSettings entry = this.findByName(graph.getName(), entries);
                              if(entry != null) {
                                 this.bindSeries((String)null, plots.seriesFor(entry.name));
                              }
                           } finally {
                              this.leaveGuard();
                           }

                           if(guard != 0) {
                              break;
                           }
                        }
                     } finally {
                        this.leaveGuard();
                     }
                  }
               } finally {
                  this.leaveGuard();
               }
            }
         } finally {
            this.leaveGuard();
         }

      }
   }

   /**
    * Scans the list in order and returns the first entry whose name value equals name; for entries
    * named "A" and "B" and name "B" it returns the second. It returns null for a null list or no
    * match, or when loopGuard is non-zero and the first entry does not match. A null name matches
    * nothing, since equals is called on the entry's value.
    */
   public TrackSettings findByName(String name, List entries) {
      int guard = loopGuard;
      if(entries != null) {
         Iterator iterator = entries.iterator();

         while(iterator.hasNext()) {
            TrackSettings entry = (TrackSettings)iterator.next();
            if(((String)entry.name.getValue()).equals(name)) {
               return entry;
            }

            if(guard != 0) {
               break;
            }
         }
      }

      return null;
   }

   /**
    * For each graph, finds the viewer layer with the same name. For well-data layers only, it
    * copies that layer's well and settings into the exported WellViewModel.
    */
   private void syncWells(SeismicViewerModel viewer, WellModel wellModel) {
      int guard = loopGuard;
      if(this.enterGuard(labels[1])) {
         try {
            Iterator graphIterator = this.graphs().iterator();

            while(graphIterator.hasNext()) {
               IGraph graph = (IGraph)graphIterator.next();
               this.applyGraph(graph);

               try {
                  String name = graph.getName();
                  BaseViewerModel layer = (BaseViewerModel)viewer.getLayerRegistry().lookup(name, NamedModelItem.modelType());
                  if(layer instanceof WellDataViewModel) {
                     WellViewModel wellView = (WellViewModel)wellModel.exportSelected((WellDataViewModel)layer);
                     if(wellView != null) {
                        // Requires the layer's cache to hold at least one element, with the first
                        // an AbstractCurveModel; only that first curve supplies the well.
                        WellBase wellBase = ((AbstractCurveModel)layer.getCache().get(0)).getWell();
                        if(wellBase instanceof Well) {
                           Well well = (Well)wellBase;
                           // Only a concrete Well is stored and has its settings bound; any other
                           // WellBase goes straight to applyBase.
                           wellView.wellHolder.set(well);
                           // The four mnemonic fields share one string-to-mnemonic converter;
                           // flags, equation choices, units, toggles and numbers follow in the
                           // order written.
                           this.bindIdentifier(wellView.settings.mnemonicA, Mnemonic.stringToMnemonic);
                           this.bindIdentifier(wellView.settings.mnemonicB, Mnemonic.stringToMnemonic);
                           this.bindIdentifier(wellView.settings.mnemonicC, Mnemonic.stringToMnemonic);
                           this.bindIdentifier(wellView.settings.mnemonicD, Mnemonic.stringToMnemonic);
                           this.bindFlag(wellView.settings.flagC);
                           this.bindChoices(wellView.settings.choicesA, EquationChoice.values());
                           this.bindUnit(wellView.settings.unitA, GeophysicsUnits.unitParser);
                           this.bindToggle(wellView.settings.toggleA);
                           this.bindFlag(wellView.settings.flagD);
                           this.bindChoices(wellView.settings.choicesB, EquationChoice.values());
                           this.bindToggle(wellView.settings.toggleB);
                           this.bindUnit(wellView.settings.unitB, GeophysicsUnits.unitParser);
                           this.bindFlag(wellView.flagA);
                           this.bindNumber(wellView.numberA);
                           this.bindFlag(wellView.flagB);
                           this.bindNumber(wellView.numberB);
                        }

                        // applyBase runs for every non-null wellView, even when no Well was set.
                        this.applyBase(viewer, wellView.baseSource);
                     }
                  }
               } finally {
                  this.leaveGuard();
               }

               if(guard != 0) {
                  break;
               }
            }
         } finally {
            this.leaveGuard();
         }

      }
   }

   /**
    * Builds the graph list from the viewer and stores it in holder.target, replacing any earlier
    * list.
    */
   public void pushModel(SeismicViewerModel viewer, WellModel wellModel) {
      wellModel.holder.target.set(this.buildGraphs(viewer));
   }

   // First step of the XOR decoding of the string constants.
   private static char[] decodeXorMessage(String text) {
      char[] chars = text.toCharArray();
      if(chars.length ==  1) {
         int first = 0;
         // Only a single-character input is changed; this XOR with 34 happens before getBit XORs
         // index 0 with 122.
         chars[first] = (char)(chars[first] ^ 34);
      }

      return chars;
   }

   // Second step: XOR each character with a key repeating every five characters.
   private static String getBit(char[] chars) {
      int length = chars.length;
      int index = 0;
      char[] buffer = chars;

      while(length > index) {
         char current = buffer[index];
         char key;
         // Keys repeat every five positions: index 6 gives 6 % 5 = 1, so key 37. The input array
         // itself is rewritten and then returned as an interned String.
         switch(index % 5) {
         case 0:
            key = 122;
            break;
         case 1:
            key = 37;
            break;
         case 2:
            key = 18;
            break;
         case 3:
            key = 94;
            break;
         default:
            key = 34;
         }

         int decoded = current ^ key;
         buffer[index] = (char)decoded;
         ++index;
         length = length;
      }

      return (new String(buffer)).intern();
   }
}
