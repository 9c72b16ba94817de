/*
 * Forwards component resize events to the export panel's layout code, handing it the resized
 * component and the panel to lay out again.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;

class ComponentResizeAdapter extends ComponentAdapter {
   final JComponent component;
   final JPanel panel;
   final VolumeExportPanel layoutHandler;

   ComponentResizeAdapter(VolumeExportPanel layoutHandler, JComponent component, JPanel panel) {
      this.layoutHandler = layoutHandler;
      this.component = component;
      this.panel = panel;
   }

   /**
    * Every resize calls resizeComponent with the same component and panel pair fixed at
    * construction.
    */
   public void componentResized(ComponentEvent e) {
      this.layoutHandler.resizeComponent(this.component, this.panel);
   } 
}
