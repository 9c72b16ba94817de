/*
 * Swing action that, when performed, fetches the workflow controller and the left panel of its
 * application through static accessors on DistillApplication and asks the controller to run its
 * calculation on that panel.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
 * {@link ToolAction} that hands the application's left panel to its model.
 */
class DistillAction2 extends ToolAction {

  /**
   * Application whose model and left panel are read each time the action fires, not cached.
   */
  final DistillApplication app;

  DistillAction2( DistillApplication app, String name, String description, int mnemonic, 
                        ImageIcon icon )
  {
    super( name, description, mnemonic, icon );
    this.app = app;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    NostradamusWorkflowController model = DistillApplication.getModel(app);
    model.runCalculation( DistillApplication.getLeftPanel( app ) );
  }

}
