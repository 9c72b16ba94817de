/*
 * Fixes the two factories given to ProductCellEditor, sharing one RegionExtractor and one
 * ProductLabelFunction across every instance.
 */
package com.valrinix.experimental;

import fj.F;

final class LazyFactoryList extends ProductCellEditor {

  private final static F firstFactory = new RegionExtractor();
  private static final F secondFactory = new ProductLabelFunction();


  public LazyFactoryList(WellTableModel tableModel) {
    super(tableModel, firstFactory, secondFactory);
  }

}
