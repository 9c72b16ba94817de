/*
 * Calls the panel's syncSelection on every change event, whatever the event carries, so selection
 * is resynchronised after each change.
 */
package com.valrinix.proto.rock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ListRefreshListener implements ChangeListener {

    final FilterTablePanel panel;
    
    ListRefreshListener( FilterTablePanel panel )
    {
        this.panel = panel;
    }
    
    
    @Override
    public void stateChanged( ChangeEvent e )
    {
        panel.syncSelection();
    }
}
