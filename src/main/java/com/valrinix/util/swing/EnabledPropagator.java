/*
 * Copies an enabled flag from a property change onto a container and, recursively, every component
 * beneath it, so enabling or disabling one panel switches its whole subtree.
 */
package com.valrinix.util.swing;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class EnabledPropagator implements PropertyChangeListener {

   final Container container;

   EnabledPropagator(Container container) {
      this.container = container;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      // Only Boolean.TRUE enables; null or any other new value disables.
      boolean enabled = Boolean.TRUE.equals(event.getNewValue());
      this.propagateEnabled(this.container, enabled);
   }

   /**
    * Sets the target first, then walks its children in order, recursing into nested containers;
    * when SwingDialogs.loopBreak is set, only the first child is visited.
    */
   public void propagateEnabled(Container target, boolean enabled) {
      boolean loopBreak = SwingDialogs.loopBreak;
      target.setEnabled(enabled);
      Component[] children = target.getComponents();
      int length = children.length;
      int i = 0;

      do {
         if(i >= length) {
            return;
         }

         Component child = children[i];
         if(child instanceof Container) {
            this.propagateEnabled((Container)child, enabled);
            if(loopBreak) {
               child.setEnabled(enabled);
            }
         } else {
            child.setEnabled(enabled);
         }

         ++i;
      } while(!loopBreak);

   }
}
