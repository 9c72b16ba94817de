/*
 * Collects the state values whose matching boolean binding on the owner is true, in the fixed
 * order A, B, C, D. The list can be empty and holds at most four entries.
 */
package com.valrinix.experimental.viewer.model.picks;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.List;

class SelectedItemsTask extends Thunk {
   final AbstractProductModel owner;

   SelectedItemsTask(AbstractProductModel owner, ChangeSource[] sources) {
      super(sources);
      this.owner = owner;
   }

   protected List collectSelected() {
      ArrayList selected = new ArrayList(4);
      if ((Boolean)this.owner.bindingA.getValue()) {
         selected.add(this.owner.stateA.getValue());
      }

      if ((Boolean)this.owner.bindingB.getValue()) {
         selected.add(this.owner.stateB.getValue());
      }

      // From here on the letters differ: bindingD gates stateC, and bindingE gates stateD.
      if ((Boolean)this.owner.bindingD.getValue()) {
         selected.add(this.owner.stateC.getValue());
      }

      if ((Boolean)this.owner.bindingE.getValue()) {
         selected.add(this.owner.stateD.getValue());
      }

      return selected;
   }

   protected Object compute() {
      return this.collectSelected();
   }
}
