/*
 * On a window-closing event, asks the application's quitPrompt and ends the JVM with status 0 only
 * if it returns true; otherwise this listener does nothing.
 */
package com.valrinix.proto.rock;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class QuitOnCloseListener extends WindowAdapter {
    final RockApplication application;
    
    QuitOnCloseListener( RockApplication application )
    {
        super();
        this.application = application;
    }
    
    @Override
    public void windowClosing( WindowEvent e )
    {
        if ( application.quitPrompt() )
        {
            System.exit( 0 );
        }
    }
}
