/*
 * A series table model whose dataset is a SeriesXYDataset built from the inherited keys, means and
 * standard deviations.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.medium.MediumType;
import com.valrinix.util.SeriesData;
import com.valrinix.util.SeriesXYDataset;

public class TableViewFactory extends SeriesTableModel {

   public TableViewFactory(MediumType type, FilterMatcher matcher) {
      super(type, matcher);
   }

   @Override
   SeriesData createDataset() {
      return new SeriesXYDataset(keys, means, stdDevs, 301);
   }
}
