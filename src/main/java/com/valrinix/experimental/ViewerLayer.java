/*
 * Loads a project's layers from an AccessProjectLoader into a viewer model and keeps them indexed
 * two ways: by each binding's dataset key and by a layer id bound later through bindLayer. The
 * constructor loads the area given by the model's selected and disabled stroke ranges. load wraps
 * each accepted binding in a ViewModelAdapter, sorts the adapters by name and dispatches them. It
 * then applies track settings and sample values and runs each adapter's loader. The loader is
 * closed when this object is finalized.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.Range2;

import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ViewerLayer extends BaseViewerModel {
  private final AccessProjectLoader dataSource;
  /**
   * Maps dataset key to adapter. load fills it and also checks it to skip bindings whose key is
   * already present.
   */
  private final Map layersByKey = new HashMap();
  /**
   * Maps layer id to adapter; only bindLayer fills it.
   */
  private final Map layersByIndex = new HashMap();
  private final SeismicViewerModel model;
  private final File file;
  /** The order of the project's curve models (a List), as the session writer (values) and reader (curveOrder) keep it. */
  public final com.valrinix.util.ObservableValue curveOrder = new com.valrinix.util.ObservableValue(null, Collections.emptyList()), values = curveOrder;
  /**
   * Three message parts for the load summary printed to standard error.
   */
  private static String[] descriptions = new String[]{decodeDescription(toCharArray("")),
      decodeDescription(toCharArray("")),
      decodeDescription(toCharArray(""))};

  public ViewerLayer(SeismicViewerModel model, AccessProjectLoader dataSource, File file) throws IOException {
    this.model = model;
    this.dataSource = dataSource;
    this.file = file;

    Range2 selectedStroke = (Range2) model.getSelectedStroke().value.getValue();
    Range2 disabledStroke = (Range2) model.getDisabledStroke().value.getValue();
    // X and width come from the selected stroke range, y and height from the disabled one.
    // Math.abs keeps widths positive for reversed ranges: min 10 and size -50 gives x 10 and width
    // 50. The int casts truncate toward zero.
    Rectangle area = new Rectangle((int) selectedStroke.getMin(), (int) disabledStroke.getMin(), (int) Math.abs(selectedStroke.getSize()), (int) Math.abs(disabledStroke.getSize()));
    load(area);
  }

  public File getFile() {
    return file;
  }

  public void load(Rectangle area) throws IOException {
    int flag = AccessProjectLoader.singleRowMode;

    List bindings = dataSource.loadObjects(this, area);
    List viewerLayers = new ArrayList(bindings.size());
    Iterator it = bindings.iterator();

    while (it.hasNext()) {
      ExperimentBinding binding = (ExperimentBinding) it.next();

      // With singleRowMode zero, a binding is taken only if its point lies in the area, or the
      // area is null, and its key is new. Keys taken earlier in this same call count as taken.
      if (getLayer(binding.layer) == null || flag != 0) {
        if (area == null || area.contains(binding.pointX, binding.pointY) || flag != 0) {
          ViewModelAdapter layer = new ViewModelAdapter(model, binding);
          layersByKey.put(binding.layer, layer);
          viewerLayers.add(layer);

          // With singleRowMode nonzero, the first binding is taken whatever its key or point, and
          // the loop stops.
          if (flag != 0) {
            break;
          }
        }
      }
    }

    // Prints the accepted count and the total binding count between the message parts.
    System.err.println(descriptions[0] + viewerLayers.size() + descriptions[2] + bindings.size() + descriptions[1]);
    Collections.sort(viewerLayers, new NameComparator(this));
    DirectDispatch.dispatchAll(viewerLayers);
    dataSource.applyTrackSettings(this);
    dataSource.loadSampleValues(this);
    it = viewerLayers.iterator();

    while (it.hasNext()) {
      ViewModelAdapter layer = (ViewModelAdapter) it.next();
      // Per-layer loading runs only after sorting, dispatch, track settings and sample values. In
      // single-row mode only the first layer loads.
      layer.loader.load();

      if (flag != 0) {
        break;
      }
    }

  }


  public void bindLayer(int layerId, int datasetKey) {
    ViewModelAdapter layer = getLayer(datasetKey);

    // An unknown dataset key is ignored, and no id is bound.
    if (layer != null) {
      layersByIndex.put(layerId, layer);
      layer.getSource().selectIndex(layerId);
    }
  }


  public ExperimentBinding getLayerData(int layerId) {
    ViewModelAdapter layer = (ViewModelAdapter) layersByIndex.get(layerId);
    // Null when the id was never bound.
    return layer == null ? null : layer.getSource();
  }


  /** The curve models of the project's layers (ViewModelAdapters). */
  @Override
  public com.valrinix.util.ItemList2<ViewModelAdapter> getCurves() {
    return super.getCurves();
  }

  public ViewModelAdapter getLayer(int datasetKey) {
    return (ViewModelAdapter) layersByKey.get(datasetKey);
  }

  @Override
  public void applyChange(boolean flag) {
  }

  @Override
  protected void finalize() throws Throwable {
    // Releases the loader when the object is collected; no other method here closes it.
    dataSource.close();
  }

  @Override
  public void prepare() {
  }

  private static char[] toCharArray(String str) {
    char[] arr = str.toCharArray();

    if (arr.length == 1) {
      arr[0] ^= 'E';
    }

    return arr;
  }

  private static String decodeDescription(char[] arr) {
    int len = arr.length;

    for (int i = 0; len > i; ++i) {
      arr[i] ^= (char) (i % 5 == 0 ? 65 : i % 5 == 1 ? 116 : i % 5 == 2 ? 98 : i % 5 == 3 ? 27 : 69);
    }

    return new String(arr).intern();
  }

}
