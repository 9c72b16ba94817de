/*
 * An observable list whose elements are the viewer model's selected curves plus the view models of
 * the wells in the data model's offset property, all in one list sorted by ViewerItem.comparator.
 * The sources passed to the constructor are the observables it depends on when recomputing.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.model.AnalysisModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class SortedCurveSource extends ObservableList {
   final AnalysisModel viewerModel;
   final ProcessingViewModel dataModel;

   SortedCurveSource(ProcessingViewModel dataModel, Observable2[] sources, AnalysisModel viewerModel) {
      super(sources);
      this.dataModel = dataModel;
      this.viewerModel = viewerModel;
   }

   @Override
   protected List computeElements() {
      int flag = WellLogModel.debugFlag;
      ArrayList items = new ArrayList();
      items.addAll(this.viewerModel.selectedCurves.getElementList());

      // Elements of the offset property are cast to WellModel2, so an element of another type
      // fails with a ClassCastException.
      Iterator iterator = ((List) this.dataModel.offsetProperty.getElementList()).iterator();

      do {
         if (!iterator.hasNext()) {
            break;
         }

         WellModel2 well = (WellModel2)iterator.next();
         items.add(well.viewModel);
      } while(flag == 0);

      // Sorting after the merge interleaves curves and wells in comparator order, instead of
      // leaving all curves first.
      Collections.sort(items, ViewerItem.comparator);
      return items;
   }
}
