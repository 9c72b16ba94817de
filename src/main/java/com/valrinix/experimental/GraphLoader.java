package com.valrinix.experimental;

import com.valrinix.ViewerPanel;
import com.valrinix.WellTiePanel;
import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.experimental.viewer.AbstractSettingsPanel;
import com.valrinix.experimental.viewer.DataPanelController;
import com.valrinix.experimental.viewer.ProductViewSettings;
import com.valrinix.experimental.viewer.WellSelectionModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.Range2;
import com.valrinix.viz.DepthReference;

import java.util.List;

import ogdl.IGraph;

public class GraphLoader extends DelegatingGraphSource {
   private static String[] strings = {decode(toChars("")), decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars(""))};

   public GraphLoader(GraphSettingsStore graphInterface) {
      super(graphInterface);
   }

   public void loadAll(SeismicViewerModel sm) {
      loadSection(sm, sm.getWellModel(strings[2]));
      loadSection(sm, sm.getWellModel(strings[6]));

      if(openSection(strings[5])){
         try {
            for (IGraph graph : (List<IGraph>) getChildNodes()){
               applyNode(graph);
                // set once the graph node has already been left
                boolean flag = false;
                  try {
                     String name = getCurrentName();
                     if(name.equals(strings[7])) {
                        name = strings[2];
                        closeSection();
                        flag = true;
                     }
                     ProductViewSettings pvs = sm.getWellModel(name);
                     DataPanelController dpc = pvs.namedSetting(name);
                     loadSection(sm, pvs);
                     putValue(dpc.bufferSize.name, dpc.bufferSize);
                     final List<AbstractSettingsPanel> panels = dpc.source.getPanels();
                     if (panels != null) {
                        for (AbstractSettingsPanel panel : panels) {
                           try {
                              if (panel instanceof ViewerPanel) {
                                 new GraphImporter4(delegate).run(sm, (ViewerPanel) panel);
                                 continue;
                              }
                              if (panel instanceof WellTiePanel) {
                                 WellTiePanel wtd = (WellTiePanel) panel;
                                 GraphDataUpdater graphDataUpdater = new GraphDataUpdater(delegate);
                                 graphDataUpdater.applyTo(sm, wtd);
                              }
                           } catch(Exception e){
                              reportError(e, strings[4] + name + strings[3], new Object[0]);
                           }
                        }
                     }
                  } finally {
                     if (!flag){
                        closeSection();
                     }
                  }
            }
         } finally {
            closeSection();
         }
      }
   }


   public void loadSection(SeismicViewerModel sm, ProductViewSettings pvs) {
      if(openSection(strings[1])){
         try {
            loadEnumBinding(pvs.unitSystem, DisplaySettings.values());
            loadEnumBinding(pvs.depthReference, DepthReference.values());
            loadColorBinding(pvs.highlightColor);
            loadBooleanBinding(pvs.showLabels);
            loadBooleanBinding(pvs.showTicks);
            loadBooleanBinding(pvs.showAxes);
            loadBooleanBinding(pvs.showLegend);
            loadBooleanBinding(pvs.autoScale);

            if(openSection(strings[0])){
               try {
                  for (IGraph seismicPos : (List<IGraph>) getChildNodes()){
                     applyNode(seismicPos);
                     try {
                        final WellDataViewModel modelObj = (WellDataViewModel)sm.getModelSourceProvider().
                              find(seismicPos.getName(), NamedModelItem.modelType());
                        if (modelObj != null) {
                           WellSelectionModel wsMdl = pvs.viewFor(modelObj);
                           readRange(wsMdl.depthRangeSetting, Range2.EXTENDED);
                           wsMdl.titleSetting.setValue(wsMdl.findIdentifier(readString(wsMdl.titleSetting.name)));

                        }
                     } finally {
                        closeSection();
                     }
                  }
               } finally {
                  closeSection();
               }
            }
         } finally {
            closeSection();
         }
      }
   }

   private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= '\t';
      }
      return chars;
   }

   private static String decode(char[] chars) {
      int i;
      int length = chars.length;
      for (i = 0; length > i; ++i) {
         char[] target = chars;
         int index = i;
         char c = target[index];
         char key = switch (i % 5) {
            case 0 -> 'q';
            case 1 -> '\u0019';
            case 2 -> '\u0004';
            case 3 -> 'y';
            default -> '\t';
         };
         target[index] = (char)(c ^ key);
      }
      return new String(chars).intern();
   }
}
