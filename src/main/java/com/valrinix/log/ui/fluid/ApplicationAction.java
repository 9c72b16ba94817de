package com.valrinix.log.ui.fluid;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

/**
* Tool action that exports the current view template.
*/
 
class ApplicationAction extends ToolAction {
   
   /**
    * Basic constructor.
    * 
    * @param application    the main application
    * @param title     title displayed for the button
    * @param hint     hint for the button
    * @param mnemonic     menu activation key
    * @param icon     icon for the button
    */
    
   ApplicationAction (
           final WellApplication          application,
           final String             title,
           final String             hint, 
           final int                mnemonic,
           final ImageIcon          icon) {
       
       super(title, hint, mnemonic, icon) ;
       this.application = application;     
   }

   final WellApplication      application;

   /**
    * Opens the template export dialog when the button is clicked
    * @param event the ActionEvent
    */
    
   @Override
   public void actionPerformed(final ActionEvent event) {
       
       WellApplication.getDataPanel(this.application).openExport();
             
       
   }

   
}
// End of ApplicationAction.java
