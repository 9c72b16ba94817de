/*
 * Tool action built from two strings, modifier flags and an icon, all passed to ToolAction.
 * Performing it asks the owning RockApplication to export the selected items.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

class RockToolAction extends ToolAction {

    final RockApplication application;
    
    RockToolAction( RockApplication application, String string, String string1, int modifiers, ImageIcon icon )
    {
        super( string, string1, modifiers, icon );
        this.application = application;
    }
    
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
        application.exportSelectedItems();
    }
}
