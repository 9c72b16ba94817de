/*
 * Builds one table row and its chart data for the loader: a project line's indexed points and,
 * when there is one, a survey data set that the wizard finds by the row name. initSeries turns the
 * project points into a plot series and easting/northing ranges. computeBounds merges those ranges
 * with the data set's summaries into the chart's x and y bounds. getValue serves the row's columns
 * and getDataSets the series to draw, and every change of data set or clustering recomputes the
 * bounds.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.project.IndexedCoordinate;
import com.valrinix.earth.project.Survey2DLine;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jfree.data.xy.XYSeries;

public class ChartDataModel implements SelectableRow {
  private final String name;
  private SurveyDataSet source;
  private boolean selected;
  private final Survey2DLine project;
  /**
   * Holds the easting span despite its name, while xRange holds the northing span; computeBounds
   * crosses them back so xBounds covers easting, the series' x values.
   */
  private Range2 yRange;
  private Range2 xRange;
  private int count;
  private XYSeries series;
  private Range2 xBounds;
  private Range2 yBounds;
  private final List selection;
  private final DataLoaderModel wizard;
  private static String[] labels = { decodeXor(toXorChars("")), decodeXor(toXorChars("")) };

  public ChartDataModel(DataLoaderModel wizard, String name, List selection, Survey2DLine project)
  {
    this.wizard = wizard;
    this.name = name;
    this.selection = selection;
    this.project = project;
    this.source = wizard.findDataLoader(name);

    initSeries();

    this.selected = ((selection != null) && (selection.size() > 0));
    // Needed even though initSeries computes bounds, because initSeries returns before doing so
    // when the project is null, leaving the data set's summaries as the only input.
    computeBounds();
  }

  /**
   * Row for a project with no data set or selection: it starts unchecked, and isComplete is false
   * for it.
   */
  public ChartDataModel(DataLoaderModel wizard, Survey2DLine project) {
    this.wizard = wizard;
    this.name = project.getName();
    this.project = project;

    this.selected = false;
    this.source = null;
    this.selection = null;
    initSeries();
  }

  private void initSeries()
  {
    final boolean testMode = LoaderFrame.testMode;
    if (this.project == null) {
      return;
    }
    Collection indexedPoints = this.project.getIndexedPoints();
    MinMaxRange yStats = new MinMaxRange();
    MinMaxRange xStats = new MinMaxRange();

    this.series = new XYSeries(this.name + labels[1] + indexedPoints.size() + "");

    // Each point is plotted as easting against northing. In test mode only the first point is
    // added, while count still records every point.
    for (IndexedCoordinate p : (Collection<IndexedCoordinate>) indexedPoints) {
      yStats.addValue(Double.valueOf(p.easting));
      xStats.addValue(Double.valueOf(p.northing));
      this.series.add(p.easting, p.northing);

      if (testMode) {
        break;
      }
    }
    this.yRange = yStats.toRange();
    this.xRange = xStats.toRange();
    this.count = indexedPoints.size();
    computeBounds();
  }

  public List getSelection() {
    return this.selection;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public boolean isSelected() {
    return this.selected;
  }

  public SurveyDataSet getSource() {
    return this.source;
  }

  public void setSource(SurveyDataSet dataLoader) {
    this.source = dataLoader;
    computeBounds();
  }

  /**
   * Columns 0 and 1 are the check box and the name. When a data set is present it answers columns
   * 2 onward before the project does. With trace mode on, column 3 holds group statistics and
   * later columns shift by one, so the clustered and total point counts move from column 5 to
   * column 6.
   */
  public Object getValue(int column) {
    if (column == 0)
      return Boolean.valueOf(this.selected);
    if (column == 1) {
      return this.name;
    }
    if (this.source != null) {
      if (column == 2) {
        return this.source.classStats.toString();
      }

      int extra = 0;
      if (this.wizard.hasTraceMode()) {
        if (column == 3) {
          return this.source.groupStats.toString();
        }
        extra++;
      }

      if (column == 3 + extra)
        return this.source.xStats.toString();
      if (column == 4 + extra)
        return this.source.yStats.toString();
      if (column == 5 + extra) {
        return this.source.getClusteredCount() + labels[0] + this.source.getPointCount();
      }
    }
    // Reached when there is no data set or the column was none of its own; the project fills the
    // same layout.
    if (this.project != null) {
      if (column == 2) {
        return ((Extent) this.project.getExtents().get(0)).getSequence();
      }

      int extra = 0;
      if (this.wizard.hasTraceMode()) {
        if (column == 3) {
          return "";
        }
        extra++;
      }

      if (column == 3 + extra)
        return this.yRange;
      if (column == 4 + extra) {
        return this.xRange;
      }
      if (column == 5 + extra) {
        return Integer.valueOf(this.count);
      }
    }
    return "";
  }

  public void setSourceOption(int option) {
    if (this.source != null) {
      this.source.cluster(option);
      computeBounds();
    }
  }

  /**
   * Returns a new list on each call, ordered as data set points, data set clusters, then the
   * project series, leaving out any part that is missing.
   */
  public List getDataSets() {
    List datasets = new ArrayList();

    if (this.source != null) {
      datasets.add(this.source.createSeries());
      datasets.add(this.source.createClusterSeries());
    }

    if (this.project != null) {
      datasets.add(this.series);
    }
    return datasets;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean isComplete() {
    return (this.project != null) && (this.selection != null);
  }

  public Range2 getXBounds() {
    return this.xBounds;
  }

  public Range2 getYBounds()
  {
    return this.yBounds;
  }

  /**
   * Each range adds its two endpoints, so the bounds cover the extremes of all inputs: a project
   * easting span of 100..300 and a data set x summary of 50..400 give an x bound of 50..400.
   */
  private void computeBounds() {
    MinMaxRange xdata = new MinMaxRange();
    MinMaxRange ydata = new MinMaxRange();

    addRange(xdata, this.yRange);
    addRange(ydata, this.xRange);

    if (this.source != null) {
      addRange(xdata, this.source.getXSummary());
      addRange(ydata, this.source.getYSummary());
    }

    this.xBounds = xdata.toRange();
    this.yBounds = ydata.toRange();
  }

  private void addRange(MinMaxRange stats, Range2 range) {
    if (range != null) {
      stats.addValue(Double.valueOf(range.getLowerValue()));
      stats.addValue(Double.valueOf(range.getUpperValue()));
    }
  }
  private static char[] toXorChars(String plain) {
    char[] src = plain.toCharArray();
    if (src.length == 1) {
      src[0] ^= 122;
    }

    return src;
  }

  private static String decodeXor(char[] src) {
    for (int i = 0; i < src.length; ++i) {
      char xor = (char) (src[i] ^ ((char) (i % 5 == 0 ? 70 : i % 5 == 1 ? 23 : i % 5 == 2 ? 91 : i % 5 == 3 ? 2 : 122)));

      src[i] = xor;
    }

    return new String(src).intern();
  }
}
