/*
 * Supplies a JFreeChart XYDataset on request.
 */
package com.valrinix.util;

import org.jfree.data.xy.XYDataset;

public abstract interface XYDataProvider {
  public abstract XYDataset getDataset();
}
