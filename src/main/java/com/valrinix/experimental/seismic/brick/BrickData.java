/*
 * Block of float samples with row and column counts, filled by putValues and read back by trace or
 * by sample index.
 */
package com.valrinix.experimental.seismic.brick;

public abstract interface BrickData {
  public abstract int getRowCount();

  public abstract int getColumnCount();

  public abstract void putValues(int traceIndex, int sampleIndex, int count, float[] values, int offset);

  public abstract float[] getTrace(int index);

  public abstract float[] getSamples(int index);
}
