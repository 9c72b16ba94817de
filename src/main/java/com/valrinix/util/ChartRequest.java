/*
 * Pairs a chart specification, built once from a chart type, title, domain and range strings and a
 * doubles flag, with the matrix cache that holds chart data. build turns the specification into a
 * JFreeChart with no datasets, and toString is based on the specification's own text. Both fields
 * are final, so getSpec and getCache return the same objects for the whole life of the request.
 */
package com.valrinix.util;

public class ChartRequest {

  /** Create a chart specification object. */
  public ChartRequest(ChartType type, String title, String domain, String range, boolean doubles, MatrixCache cache) {
    spec = ChartSpec.create(type, title, domain, range, doubles);
    this.cache = cache;
  }

  final MatrixCache cache;

  /** The matrix cache of data for charts. */
  public MatrixCache getCache() {
    return cache;
  }

  final ChartSpec spec;

  public ChartSpec getSpec() {
    return spec;
  }

  /** The chart the specification describes, with no data yet. */
  public org.jfree.chart.JFreeChart build() {
    // The zero-length array means the chart starts with no datasets, not a null list.
    return ChartBuilder.buildChart(spec, new org.jfree.data.xy.XYDataset[0]);
  }

  @Override
  public String toString() {
    return strings+spec.toString();
  }
  
  private static String strings = xorToString(toXorChars(""));

  private static char[] toXorChars(String str) {
    char[] chars = str.toCharArray();
    if (chars.length ==  1) chars[0] = (char)(chars[0] ^ 0xa);
    return chars;
  }
  private static String xorToString(char[] chars) {
    for (int i = 0, len = chars.length; i < len; i++) {
      chars[i]=(char)(chars[i]^(i%5==1?55:i%5==3?88:i%5==2?94:i%5==0?14:0xa));
    }
    return new String(chars).intern();
  }
}
