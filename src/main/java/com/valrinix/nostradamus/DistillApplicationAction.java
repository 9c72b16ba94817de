/*
 * A toolbar action that, when triggered, asks the application's model to start its asynchronous
 * run, passing the application's left panel as the argument.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class DistillApplicationAction extends ToolAction {
   final DistillApplication application;

   DistillApplicationAction(DistillApplication application, String title, String tip, int keyCode, ImageIcon icon) {
      super(title, tip, keyCode, icon);
      this.application = application;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      DistillApplication.getModel(application).startAsync(DistillApplication.getLeftPanel(application));
   }
}
