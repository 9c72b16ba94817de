/*
 * Sends every action event to the panel's onRefresh, ignoring the event's source and command.
 */
package com.valrinix.experimental.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CallbackActionListener implements ActionListener
{

    final ProjectViewPanel action;

    CallbackActionListener( final ProjectViewPanel action)
    {

        this.action = action;
    }


    @Override
    public void actionPerformed(final ActionEvent event)
    {

        action.onRefresh();
    }


}
