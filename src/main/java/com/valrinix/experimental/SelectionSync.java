/*
 * Brings a sample selector panel's controls in line with a target Style. It always repaints the
 * panel, then stops if the current sample value already equals the target. Otherwise it updates
 * the sample property, the sample chooser, the pattern list and the fill colour list together.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.Style;

class SelectionSync implements Runnable {
   final Style target;
   final SampleSelectorPanel owner;

   SelectionSync(SampleSelectorPanel owner, Style target) {
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void run() {
      int abortFlag = WellTablePanel.abortFlag;
      this.owner.repaint();
      Style current = (Style)SampleSelectorPanel.getSampleProperty(this.owner).getValue();
      // Two nulls count as equal, so a null target with no current value changes nothing.
      if(current == null && this.target == null || current != null && current.equals(this.target)) {
         return;
      }

      // A null target clears the sample property and removes the selection from all three lists.
      if(this.target == null) {
         SampleSelectorPanel.getSampleProperty(this.owner).clear();
         SampleSelectorPanel.getSampleChooser(this.owner).clearSelection();
         SampleSelectorPanel.getStyleList(this.owner).clearSelection();
         SampleSelectorPanel.getColorList(this.owner).clearSelection();
         if(abortFlag == 0) {
            return;
         }
      }

      // A target missing from the recent list is set directly. The chooser is cleared, and the
      // style and colour lists are scrolled to and select its pattern and fill colour.
      int index = SampleSelectorPanel.getRecent().indexOf(this.target);
      if(index < 0) {
         SampleSelectorPanel.getSampleChooser(this.owner).clearSelection();
         SampleSelectorPanel.getSampleProperty(this.owner).setValueNotify(this.target);
         SampleSelectorPanel.getStyleList(this.owner).setSelectedValue(this.target.getPattern(), true);
         SampleSelectorPanel.getColorList(this.owner).setSelectedValue(this.target.getFillColor(), true);
         if(abortFlag == 0) {
            return;
         }
      }

      // For a target found in the recent list, the chooser selects that entry. The stored recent
      // instance, not the target object, becomes the sample value and notifies listeners.
      SampleSelectorPanel.getSampleChooser(this.owner).setSelectedValue(SampleSelectorPanel.getRecent().get(index), true);
      SampleSelectorPanel.getSampleProperty(this.owner).setValueNotify(SampleSelectorPanel.getRecent().get(index));
   }
}
