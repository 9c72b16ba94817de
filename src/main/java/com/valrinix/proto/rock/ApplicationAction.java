/*
 * Swing action with a label and icon that, when performed, asks the owning RockApplication to
 * choose a directory.
 */
package com.valrinix.proto.rock;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ApplicationAction extends AbstractAction {

    final RockApplication application;
    
    ApplicationAction( RockApplication application, String string, Icon icon )
    {
        super( string, icon );
        this.application = application;
    }
    
    
    @Override
    public void actionPerformed( ActionEvent e )
    {
        application.chooseDirectory();
    }
}
