/*
 * Runs the menu's scroll-up timer only while the mouse is over the watched component, starting it
 * on enter and stopping it on exit.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverAdapter extends MouseAdapter {
   final ScrollableMenu menu;

   HoverAdapter(ScrollableMenu menu) {
      super();
      this.menu = menu;
   }

   @Override
   public void mouseEntered(MouseEvent event) {
      try {
         // Any exception from fetching or starting the timer is swallowed, so a hover never raises
         // errors into event handling.
         ScrollableMenu.getScrollUpTimer(this.menu).start();
      } catch (Exception e) {
      }

   }

   @Override
   public void mouseExited(MouseEvent event) {
      try {
         ScrollableMenu.getScrollUpTimer(this.menu).stop();
      } catch (Exception e) {
      }

   }
}
