/*
 * A named model item tied to one seismic unit, whose name is that unit's string form.
 */
package com.valrinix.earth;

import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

public class ViewerModel extends NamedModelItem {
   /**
    * Shared instances for the millisecond and metre units, plus a single shared empty observable
    * list.
    */
   static final ViewerModel MILLISECOND_DEFAULT = new ViewerModel(MillisecondUnit.MILLISECOND);
   static final ViewerModel METRE_DEFAULT = new ViewerModel(DistanceUnit.METRE);
   static final ObservableList EMPTY = new DefaultTypeList(new Observable2[0]);
   public final SeismicUnit seismic;

   public ViewerModel(SeismicUnit usage) {
      super();
      this.seismic = usage;
      this.setName(usage.toString());
   }
}
