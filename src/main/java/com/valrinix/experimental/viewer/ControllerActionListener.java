/*
 * Action listener that asks the scene viewer to focus on whatever position its source wrapper
 * holds at the moment the action fires.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.valrinix.util.ValueWrapper;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;

class ControllerActionListener implements ActionListener
{
   final ValueWrapper source;
   final SceneViewer controller;

   ControllerActionListener(SceneViewer sceneViewer, ValueWrapper source)
   {
      controller = sceneViewer;
      this.source = source;
   }

   public void actionPerformed(ActionEvent e)
   {
      // The value is read fresh for each event and must be a SeismicPositionModel, or the cast
      // throws.
      controller.focusOn( (SeismicPositionModel) source.getValue());
   }
}
