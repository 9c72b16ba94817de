/*
 * Reapplies the panel's filters on every item state change, whatever the event carries.
 */
package com.valrinix.proto.rock;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

    final FilterTablePanel panel; 
    
    ItemChangeListener( FilterTablePanel panel )
    {
        this.panel = panel;
    }
    
    
    @Override
    public void itemStateChanged( ItemEvent e )
    {
        panel.applyFilters();
    }
}
