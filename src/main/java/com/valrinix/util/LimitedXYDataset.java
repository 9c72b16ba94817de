/*
 * Wraps an XYDataset and caps how many items each series reports, passing every other query and
 * every listener registration straight to the wrapped dataset. getItemCount is the only capped
 * method, so code that loops from zero to the item count sees just the first limit items, while
 * getX and getY still answer for any index. Because listeners are registered on the wrapped
 * dataset, setLimit fires the change through that dataset's seriesChanged, which reaches the same
 * listeners.
 */
package com.valrinix.util;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;

/**
 * Put a limit on the dataset
 */
public class LimitedXYDataset implements XYDataset, XYDataProvider {

  /**
   * Wrap a dataset with a limiting facade.
   * 
   * @param dataset the existing x-y dataset to restrict.
   */
  public LimitedXYDataset(XYDataset dataset) {
    this.dataset = dataset;
  }

  private final XYDataset dataset;
  
  /**
   * Starts at 0, so a new wrapper reports no items for any series until setLimit is called; -1
   * means uncapped.
   */
  private int limit;

  /** Set the limit for the number of points returned for any series; -1 means no limit. */
  public void setLimit(int limit) {
    // Values below -1 are rejected; 0 is accepted and hides every point.
    if (limit < -1) throw new IllegalArgumentException(strings);
    // An unchanged limit returns early so no redundant change event is fired.
    if (this.limit == limit) return;
    // The limit is stored before the event so listeners that re-read item counts see the new cap;
    // the wrapped dataset must be an AbstractXYDataset for the cast below.
    this.limit=limit;
    ((AbstractXYDataset) dataset).seriesChanged(null);
  }
  
  @Override
  public DomainOrder getDomainOrder() { return dataset.getDomainOrder(); }

  /**
   * Return the lesser of the actual number of x/y value pairs or the
   * configured limit
   */
  @Override
  public int getItemCount(int series) {
    if (limit==-1) return dataset.getItemCount(series);
    // Example: a series of 500 items with limit 100 reports 100; one of 40 items with limit 100
    // reports 40.
    return Math.min( dataset.getItemCount(series), limit);
  }

  @Override
  public Number getX(int series, int item) { return dataset.getX(series, item); }

  @Override
  public double getXValue(int series, int item) { return dataset.getXValue(series, item); }

  @Override
  public Number getY(int series, int item) { return dataset.getY(series, item); }

  @Override
  public double getYValue(int series, int item) { return dataset.getYValue(series, item); }

  @Override
  public int getSeriesCount() { return dataset.getSeriesCount(); }

  @Override
  public Comparable getSeriesKey(int series) { return dataset.getSeriesKey(series); }

  @Override
  public int indexOf(Comparable seriesKey) { return dataset.indexOf(seriesKey); }

  @Override
  public void addChangeListener(DatasetChangeListener listener) { dataset.addChangeListener(listener); }

  @Override
  public DatasetGroup getGroup() { return dataset.getGroup(); }

  @Override
  public void removeChangeListener(DatasetChangeListener listener) { dataset.removeChangeListener(listener); }

  @Override
  public void setGroup(DatasetGroup group) { dataset.setGroup(group); }

  /**
   * Gives XYDataProvider callers the uncapped underlying dataset.
   */
  @Override
  public XYDataset getDataset() { return dataset; }

  private static String strings = xorToString(toXorChars(""));

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length ==  1) chars[0] = (char)(chars[0] ^ 0x7);
    return chars;
  }
  private static String xorToString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i]=(char)(chars[i]^(i%5==1?54:i%5==3?88:i%5==2?51:i%5==0?59:0x7));
    }
    return new String(chars).intern();
  }

}
