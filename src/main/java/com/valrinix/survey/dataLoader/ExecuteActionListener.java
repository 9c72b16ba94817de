/*
 * Starts a background value-update task when an action fires and reports any failure through the
 * owning frame.
 */
package com.valrinix.survey.dataLoader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteActionListener implements ActionListener
{
    final LoaderFrame owner;

    ExecuteActionListener(LoaderFrame owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        try
        {
            // The task is given this listener, so it can reach the owning frame.
            new ValueUpdateTask(this).execute();
        }
        catch (Exception ex)
        {
            // Only exceptions thrown while creating or starting the task end up here.
            owner.showError(ex);
        }
    }
}
