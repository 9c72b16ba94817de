/*
 * Mirrors the viewer's key-binding map, a Map from KeyStroke to Action read from the input
 * handler's range source, into the GL panel's input and action maps on each change. The stored
 * previousBindings lets a call unregister strokes dropped since the last call, and the method is
 * synchronized so two calls cannot interleave their removals and insertions.
 */
package com.valrinix.experimental.viewer;

import java.util.Iterator;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class KeyBindingSynchronizer implements ChangeListener {
   /**
    * Map applied by the previous call, null before the first one; only its keys are read.
    */
   Map previousBindings;
   final GLViewer owner;

   KeyBindingSynchronizer(GLViewer owner) {
      this.owner = owner;
      previousBindings = null;
   }

   /** Replaces the panel's key bindings with the current ones of the viewer. */
   @Override
   public synchronized void stateChanged(ChangeEvent event) {
      boolean debugFlag = AbstractGLViewer.debug;
      Map bindingsMap = (Map) owner.getInputHandler().getRangeSource().getValue();
      // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so the strokes fire while the panel's
      // window has focus.
      InputMap inputMap = GLViewer.getGLPanel(owner).getInputMap(2);
      ActionMap actionMap = GLViewer.getGLPanel(owner).getActionMap();
      KeyStroke keyStroke;
      if (previousBindings != null) {
         Iterator iterator = previousBindings.keySet().iterator();

         while (true) {
            if (!iterator.hasNext()) {
               break;
            }

            keyStroke = (KeyStroke) iterator.next();
            // An old stroke is kept only if the new map is non-null and still contains it.
            if (bindingsMap == null || !bindingsMap.containsKey(keyStroke)) {
               inputMap.remove(keyStroke);
            }

            if (debugFlag) {
               break;
            }
         }
      }

      if (bindingsMap != null) {
         Iterator iterator = bindingsMap.keySet().iterator();

         while (true) {
            if (!iterator.hasNext()) {
               break;
            }

            keyStroke = (KeyStroke) iterator.next();
            // The stroke doubles as the action key, linking the input-map entry to the action
            // stored under the same object.
            inputMap.put(keyStroke, keyStroke);
            actionMap.put(keyStroke, (Action) bindingsMap.get(keyStroke));
            if (debugFlag) {
               break;
            }
         }
      }

      previousBindings = bindingsMap;
   }
}
