/*
 * Keeps the series styles of a JFreeChart XYPlot in step with a SeriesStyleMap. setFilter
 * registers this object as change listener on the map and restyles every known series; setValue
 * later restyles only the series with a given key, and clearValue reorders the series of each
 * dataset by the map's order. Each update method returns at once while the map or chart is null.
 * Styling goes through applyStyle, which writes a renderer's visibility, paint, shape and stroke
 * only when one of them differs from the map.
 */
package com.valrinix.util;

import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

public class XYSeriesHighlighter extends ChartInfoPanel implements ItemValueSink {
  private static final Logger logger = Logger.getLogger(XYSeriesHighlighter.class.getName());


  /**
   * The listener moves from the old map to the new one, so only one map at a time drives updates;
   * passing null detaches without touching the chart.
   */
  public void setFilter(SeriesStyleMap f) {
    if (seriesFilter != null)
      seriesFilter.removeChangeListener(this);
    seriesFilter = f;
    if (seriesFilter != null) {
      seriesFilter.addChangeListener(this);
      updateContent();
    }
  }

  @Override
  public JPanel buildPanel() {
      return null;
  }

  @Override
  protected JComponent createContentComponent() {
    return null;
  }

  @Override
  protected JLabel createLabel() {
    return null;
  }

  @Override
  protected void updateContent() {
    boolean breakFlag = ChartInfoPanel.showDebugOutput;
    if (seriesFilter == null || chart == null) {
      return;
    }
    XYPlot plot = chart.getXYPlot();

    for (int si = 0; si < plot.getDatasetCount(); si++) {
      XYDataset data = plot.getDataset(si);
      XYItemRenderer r = plot.getRenderer(si);

      for (int ii = 0; ii < data.getSeriesCount(); ii++) {
        Comparable col = data.getSeriesKey(ii);
        if (seriesFilter.hasSeries(col)) {
          applyStyle(r, ii, col);
        }
        if (breakFlag) {
          break;
        }
      }
      if (breakFlag) {
        break;
      }
    }
  }

  @Override
  public void setValue(SeriesStyleMap value, Comparable id) {
    refreshSeries(id);
  }

  /**
   * Same walk as updateContent, but styles only series whose key equals id and that the map also
   * contains.
   */
  private void refreshSeries(Comparable id) {
    boolean breakFlag = ChartInfoPanel.showDebugOutput;
    if (seriesFilter == null || chart == null) {
      return;
    }
    XYPlot plot = chart.getXYPlot();

    for (int si = 0; si < plot.getDatasetCount(); si++) {
      XYDataset data = plot.getDataset(si);
      XYItemRenderer r = plot.getRenderer(si);

      for (int ii = 0; ii < data.getSeriesCount(); ii++) {
        Comparable col = data.getSeriesKey(ii);
        if (col.equals(id) && seriesFilter.hasSeries(col)) {
          applyStyle(r, ii, col);
        }
        if (breakFlag) {
          break;
        }
      }
      if (breakFlag) {
        break;
      }
    }
  }

  /**
   * Compares with ==, so a Paint, Shape or Stroke that is equal but a different instance counts as
   * a change. If any of the four values differs, all four are written, not just the changed one.
   */
  private void applyStyle(XYItemRenderer r, int ii, Comparable col) {
    boolean fireEvent = false;
    if (!(r.getSeriesVisible(ii) == seriesFilter.isVisible(col))) {
      fireEvent = true;
    }
    if (!(r.getSeriesPaint(ii) == seriesFilter.getPaint(col))) {
      fireEvent = true;
    }
    if (!(r.getSeriesShape(ii) == seriesFilter.getShape(col))) {
      fireEvent = true;
    }
    if (!(r.getSeriesStroke(ii) == seriesFilter.getStroke(col))) {
      fireEvent = true;
    }

    if (fireEvent) {
      // Passing false keeps this call from sending a change event; the three setters below send
      // their own.
      r.setSeriesVisible(ii, seriesFilter.isVisible(col), false);
      r.setSeriesPaint(ii, seriesFilter.getPaint(col));
      r.setSeriesShape(ii, seriesFilter.getShape(col));
      r.setSeriesStroke(ii, seriesFilter.getStroke(col));
    }
  }

  @Override
  public void clearValue(SeriesStyleMap filter) {
    boolean breakFlag = ChartInfoPanel.showDebugOutput;
    if (seriesFilter == null || chart == null) {
      return;
    }
    XYPlot plot = chart.getXYPlot();

    for (int si = 0; si < plot.getDatasetCount(); si++) {
      XYDataset data = plot.getDataset(si);

      XYDataset extractData = data;
      // Unwraps XYDataProvider layers until the innermost dataset is reached, since only that one
      // can be reordered.
      while (extractData instanceof XYDataProvider) {
        extractData = ((XYDataProvider) extractData).getDataset();
        if (breakFlag) {
          break;
        }
      }
      if (extractData instanceof SortableDataset) {
        ((SortableDataset) extractData).reorder(seriesFilter.getSeriesOrder());
        if (!breakFlag) {
          continue;
        }
      }
      logger.warning(warningPrefix + extractData.getClass().getName());
      if (breakFlag) {
        break;
      }
    }

  }

  private static String warningPrefix = "";

  private static char[] decodeChars(String s0) {
    char[] bytes = s0.toCharArray();
    int count = bytes.length;
    if (count == 1) {
      bytes[0] ^= 0x59;
    }
    return bytes;
  }

  private static String decodeString(char[] bytes) {
    int len = bytes.length;
    for (int index = 0; len > index; index++) {
      int key;
      switch (index % 5) {
        case 0: key = 35; break;
        case 1: key = 62; break;
        case 2: key = 102; break;
        case 3: key = 117; break;
        default: key = 89; break;
      }
      bytes[index] ^= key;
    }
    return new String(bytes).intern();
  }

  static {
    warningPrefix = decodeString(decodeChars(warningPrefix));
  }

  private SeriesStyleMap seriesFilter;
}
