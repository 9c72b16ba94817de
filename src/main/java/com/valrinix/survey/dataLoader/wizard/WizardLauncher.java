/*
 * Builds a DataLoader3DWizard, sets its controller's frame to ignore the window close button and
 * to use the INSIGHT icon, then shows it.
 */
package com.valrinix.survey.dataLoader.wizard;

import com.valrinix.util.ui.IconType;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

final class WizardLauncher implements Runnable {
         @Override
         public void run() {

            DataLoader3DWizard wizard=new DataLoader3DWizard();
            JFrame frame=DataLoader3DWizard.getController(wizard).getFrame();
            // With DO_NOTHING_ON_CLOSE, closing the window has to be handled by a window listener.
            frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            frame.setIconImage(IconType.INSIGHT.getImageIcon().getImage());
            DataLoader3DWizard.getController(wizard).show();
         }
     }
