/*
 * Loads series data for a list of ValueSource items and then installs it into the chart datasets
 * that EntryManager keeps for each item. compute fills resultsByItem with one map per item, from
 * series key to a two-row data array, and selects the usable keys in the source as it goes.
 * onFinished reads that same map under the source lock, rebuilds each dataset, and only then
 * notifies listeners. onFinished must therefore run after compute. When ValueSource.count is
 * nonzero, both phases stop after the first item and the first key.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ChartUtils;
import com.valrinix.util.SeriesXYDataset2;
import com.valrinix.util.ui.BackgroundTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DataLoadTask extends BackgroundTask
{
  final EntryManager source;
  final List items;
  /**
   * Holds one map per item, from series key to double[][], filled by compute and read by
   * onFinished.
   */
  private final Map resultsByItem = new HashMap();

  DataLoadTask(EntryManager source, String description, int priority, List items)
  {
    super(description, priority);
    this.source = source;
    this.items = items;
  }

  @Override
  public Object compute()
  {
    // A nonzero count limits both loops to a single pass. compute and onFinished read the same
    // flag, so they stay in step.
    int only1 = ValueSource.count;

    for (Object item1 : items)
    {
      ValueSource item = (ValueSource) item1;
      // The item is given the source's current model before its keys and values are read.
      item.setData(EntryManager.getModel(source));
      Map seriesMap = new HashMap();
      resultsByItem.put(item, seriesMap);
      List selected = new ArrayList();
      Set keys = item.keys();
      for (Comparable key : (Set<Comparable>)keys)
      {
        double[][] data = item.valuesFor(key);
        // Only arrays with exactly two rows and a non-empty first row are kept. For example, a 2×5
        // array is stored, while a 3-row array or one with an empty first row is skipped and its
        // key is not selected.
        if ((data.length == 2) && (data[0].length > 0))
        {
          seriesMap.put(key, data);
          selected.add(key);
        }
        if (only1 != 0) break;
      }
      // selectEntries is called only when at least one key produced usable data.
      if (selected.size() > 0)
        source.selectEntries(selected);
      if (only1 != 0) break;
    }
    return resultsByItem;
  }

  @Override
  public void onFinished()
  {
    int only1 = ValueSource.count;
    // The lock is held over both passes so that datasets are not read while they are half rebuilt.
    EntryManager.getLock(source).lock();
    try
    {
      for (Object item1 : items)
      {
        ValueSource item = (ValueSource) item1;
        SeriesXYDataset2 dataset2 = (SeriesXYDataset2)source.entries.get(item);
        // Old series are cleared first, so the dataset ends up holding only this run's keys.
        ChartUtils.removeAllSeries(dataset2);

        // The map exists only if compute processed this item. Without it, keySet would throw
        // NullPointerException.
        Map seriesMap = (Map)resultsByItem.get(item);
        for (Object o : seriesMap.keySet())
        {
          Comparable series = (Comparable)o;
          double[][] data = (double[][])seriesMap.get(series);
          dataset2.addSeries(series, data, false);
          if (only1 != 0) break;
        }
        if (only1 != 0) break;
      }
      // Notification happens in a separate pass, after every dataset has been filled, so listeners
      // never see a mix of old and new data.
      for (ValueSource item : (List<ValueSource>)items)
      {
        SeriesXYDataset2 dataset2 = (SeriesXYDataset2)source.entries.get(item);
        dataset2.notifyChanged();
        if (only1 != 0) break;
      }
    }
    finally
    {
      EntryManager.getLock(source).unlock();
    }
  }
}
