/*
 * Reads saved viewer selections from a graph-structured project file through the ProjectLoader2
 * node methods and turns them into SeismicSelectionModel objects. Node names and message keys come
 * from the descriptions table by fixed index. Every selectNamed or applyNode that enters a node is
 * paired with releaseGraph in a finally block, so the reader's position is restored even on
 * failure. seismicByName loads generic settings first, then the ones the loaded view mode needs,
 * then the optional points.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import fj.F;
import ogdl.IGraph;

public class GraphImporter extends ProjectLoader2 {
  /**
   * Built once at class load; the code reads entry 5 as the graph list node, 6 as the points node,
   * 2, 3, 8, 10 and 14 as setting names, 7 and 9 as unit kinds, and the rest as message keys.
   */
  private static String[] descriptions = new String[]{decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray(""))};

  public GraphImporter(GraphSettingsStore graphSettingsStore) {
    super(graphSettingsStore);
  }

  public void importGraphs(SeismicViewerModel model) {
    // When the guard is nonzero, the loop below stops after the first child.
    int flag = ProjectLoader2.loopGuard;

    if (selectNamed(descriptions[5])) {
      try {
        Iterator iterator = getChildNodes().iterator();

        while (iterator.hasNext()) {
          IGraph graphNode = (IGraph) iterator.next();
          // importGraph reports its own exceptions, so one bad graph does not stop the rest.
          importGraph(graphNode, model);

          if (flag != 0) {
            break;
          }
        }
      } finally {
        releaseGraph();
      }
    }

  }

  public void importGraph(IGraph graph, SeismicViewerModel model) {
    String name = graph.getName();
    // Makes the graph the current node, so seismicByName reads its settings; the finally block
    // undoes this.
    applyNode(graph);

    try {
      SeismicSelectionModel layer = seismicByName(model, name);
      ItemList2 itemList = model.getItemList();

      // A selection that could not be resolved comes back as null and is not added to the item
      // list.
      if (layer != null) {
        ModelUtils.updateItem(layer, itemList);
      }
    } catch (Exception e) {
      reportError(e, descriptions[4], new Object[]{name});
    } finally {
      releaseGraph();
    }

  }

  public SeismicSelectionModel loadModel(SeismicViewerModel model) {
    return seismicByName(model, getString(descriptions[14]));
  }

  private SeismicSelectionModel seismicByName(SeismicViewerModel model, String name) {
    int flag = ProjectLoader2.loopGuard;
    SeismicSelectionModel layer = new SeismicSelectionModel(model);
    // Falls back to the model's display mode when no default channel is available.
    layer.seismicData.setValueNotify(defaultSeismicChannel(model));

    if (layer.seismicData.getValue() == null) {
      layer.seismicData.setValueNotify(model.getDisplayMode());
    }

    if (name != null) {
      layer.setName(name);
    }

    // The mode has to be loaded here, before the switch reads it.
    applyTrackSettings(layer.trackSettings);
    applyAnnotations(layer.annotations);
    applyEnabledFlag(layer.enabledFlag);
    applyGraphSettings(layer.graphSettings);
    applyModeChoices(layer.mode, ViewMode.values());
    ViewMode mode = (ViewMode) layer.mode.getValue();

    // Cases fall through into the next one only while the guard flag is set.
    switch (ViewModelOrdinalMap.ordinalMap[mode.ordinal()]) {
      // With the guard at zero: modes 1 and 2 need a volume and an amplitude, 3 only an amplitude,
      // 4 a saved polyline, 5 a 2D line, 6 a volume, offsets and gather filter, 7 a 2D line plus
      // gather settings, and 8 is always dropped.
      case 1:
      case 2:
        if (!checkAttributes(model, layer)) {
          return null;
        }

        applyAmplitude(layer.amplitude);

        if (flag == 0) {
          break;
        }
      case 3:
        applyAmplitude(layer.amplitude);

        if (flag == 0) {
          break;
        }
      case 4:
        String arbitrary = getString(layer.arbitraryLine.name);

        // With no saved line name, a message is shown and the selection is still returned, without
        // a polyline.
        if (arbitrary == null) {
          showMessage(descriptions[13], new Object[]{name});

          if (flag == 0) {
            break;
          }
        }

        PolylineModel polyline = (PolylineModel) model.getLayers().findItem(arbitrary, ViewerItem.DEFAULT_KIND);

        // A saved name with no matching polyline in the model's layers drops the whole selection.
        if (polyline == null) {
          showMessage(descriptions[12], new Object[]{name, arbitrary});
          return null;
        }

        layer.arbitraryLine.setValueNotify(polyline);

        if (flag == 0) {
          break;
        }
      case 5:
        if (!resolveCoordinates(model, layer)) {
          return null;
        }

        break;
      case 6:
        if (!checkAttributes(model, layer)) {
          return null;
        }

        applyOffsetStart(layer.offsetStart);
        applyOffsetEnd(layer.offsetEnd);
        applyGatherFilter(layer.gatherFilter, Units.UNIT_CONVERTER);

        if (flag == 0) {
          break;
        }
      case 7:
        if (!resolveCoordinates(model, layer)) {
          return null;
        }

        // The gather format is mapped through a mapper built from the line just resolved, so
        // resolveCoordinates must succeed first.
        applyGatherFormat(layer.gatherFormat, ModelFiles.createMapper(layer.getLine2D()));
        applyGatherOffset(layer.gatherOffset);
        applyGatherFilter(layer.gatherFilter, Units.UNIT_CONVERTER);

        if (flag != 0) {
          return null;
        }

        break;
      case 8:
        return null;
    }

    // Only reached for selections that were not dropped; any mode value without a case comes
    // straight here.
    loadPoints(layer);
    return layer;
  }

  private boolean checkAttributes(SeismicViewerModel viewerModel, SeismicSelectionModel layer) {
    // Prefers the volume saved by name and otherwise takes the holder's first volume; it fails
    // only when the holder has none.
    if (bindVolumeTo(layer.view, viewerModel.getVolumeHolder())) {
      return true;
    } else {
      VolumeModel volume = (VolumeModel) viewerModel.getVolumeHolder().getFirstVolume();

      if (volume != null) {
        layer.view.setValueNotify(volume);
        return true;
      } else {
        showMessage(descriptions[15], new Object[]{layer.getMode(), layer.getDisplayName()});
        return false;
      }
    }
  }

  private boolean resolveCoordinates(SeismicViewerModel model, SeismicSelectionModel layer) {
    // Unlike volumes, a 2D line has no fallback: the message differs by whether a line name was
    // saved at all.
    if (bindLine2D(layer.line2D, model.getLineSource(), IntReader.INSTANCE)) {
      return true;
    } else {
      String archive = getString(layer.line2D.name);

      if (archive == null) {
        showMessage(descriptions[0], new Object[]{layer.getDisplayName()});
        return false;
      } else {
        showMessage(descriptions[1], new Object[]{layer.getDisplayName(), archive});
        return false;
      }
    }
  }

  private void loadPoints(SeismicSelectionModel layerModel) {
    // Points are optional; without the points node the selection's points are left unchanged.
    if (selectNamed(descriptions[6])) {
      try {
        layerModel.points.setValueNotify(readPoints(layerModel.getDisplayName()));
      } finally {
        releaseGraph();
      }

    }
  }

  /**
   * Each child node is one point, with its name parsed as x and its first value as y. For children
   * (10, 20), (a, 5) and (3, 4) the result holds two points, and one message reports one skipped
   * entry.
   */
  private List readPoints(String name) {
    int flag = ProjectLoader2.loopGuard;
    int skipped = 0;
    List pathPoints = new ArrayList();
    Iterator it = getChildNodes().iterator();

    while (it.hasNext()) {
      IGraph pathNode = (IGraph) it.next();

      try {
        double x = Double.parseDouble(pathNode.getName());
        double y = Double.parseDouble(pathNode.getName(0));
        pathPoints.add(new Point2D.Double(x, y));
      } catch (NumberFormatException e) {
        ++skipped;
      }

      // A nonzero guard ends reading after the first child.
      if (flag != 0) {
        break;
      }
    }

    if (skipped > 0) {
      showMessage(descriptions[11], new Object[]{name, Integer.valueOf(skipped)});
    }

    return pathPoints;
  }

  public ViewMode getType() {
    String mode = getString(descriptions[3]);
    // ViewMode.valueOf throws IllegalArgumentException for an unknown name and
    // NullPointerException when no value is saved.
    return ViewMode.valueOf(mode);
  }

  public SeismicKind getSeismicObject() {
    String typeName = getString(descriptions[2]);
    return (SeismicKind) Units.UNIT_CONVERTER.f(typeName);
  }

  public SeismicUnit getSeismicKind() {
    String kind = getString(descriptions[8]);

    // Only the two known kinds map to a unit; any other value, or none, gives null.
    if (descriptions[7].equals(kind)) {
      return MillisecondUnit.INSTANCE;
    } else {
      return descriptions[9].equals(kind) ? DistanceUnit.METRE : null;
    }
  }

  public String getSourceName() {
    return getString(descriptions[10]);
  }

  public List getPoints() {
    if (selectNamed(descriptions[6])) {
      try {
        // An empty name is passed because this read belongs to no selection that could be named in
        // a skip message.
        return readPoints("");
      } finally {
        releaseGraph();
      }
    } else {
      // Collections.EMPTY_LIST is immutable, so callers must not add to it.
      return Collections.EMPTY_LIST;
    }
  }

  // The selection's settings, each read under its own name (as ProductGraphicsWriter writes them).
  private void applyTrackSettings(ObservableValue colour) { loadColorBinding(colour); }

  private void applyAnnotations(ObservableValue flag) { loadBooleanBinding(flag); }

  private void applyEnabledFlag(ObservableValue flag) { loadBooleanBinding(flag); }

  private void applyGraphSettings(ObservableValue flag) { loadBooleanBinding(flag); }

  private void applyModeChoices(ObservableValue mode, Enum[] modes) { loadEnumBinding(mode, modes); }

  private void applyAmplitude(ObservableValue value) { loadFloatBinding(value); }

  private void applyOffsetStart(ObservableValue value) { loadFloatBinding(value); }

  private void applyOffsetEnd(ObservableValue value) { loadFloatBinding(value); }

  private void applyGatherOffset(ObservableValue value) { loadFloatBinding(value); }

  private void applyGatherFilter(ObservableValue kind, F parser) { loadMappedBinding(kind, parser); }

  private void applyGatherFormat(ObservableValue trace, F parser) { loadMappedBinding(trace, parser); }

  /** Sets the target to the list item saved under its name; false when the saved item is not in the list. */
  private boolean bindVolumeTo(ObservableValue target, ItemList2 volumes) { return loadItem(target, volumes, ViewerItem.DEFAULT_KIND); }

  private boolean bindLine2D(ObservableValue target, ItemList2 lines, F nameOf) { return loadItem(target, lines, nameOf); }

  /**
   * A one-character input is XORed once here before decodeDescription applies its own per-position
   * key.
   */
  private static char[] toCharArray(String str) {
    char[] arr = str.toCharArray();

    if (arr.length == 1) {
      arr[0] ^= '_';
    }

    return arr;
  }

  /**
   * XORs each character in place with a key that repeats every five positions, and interns the
   * result.
   */
  private static String decodeDescription(char[] arr) {
    int len = arr.length;

    for (int i = 0; len > i; ++i) {
      arr[i] ^= (char) (i % 5 == 0 ? 66 : i % 5 == 1 ? 122 : i % 5 == 2 ? 49 : i % 5 == 3 ? 83 : 95);
    }

    return new String(arr).intern();
  }

}
