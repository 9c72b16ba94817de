/*
 * Clears the viewer model's selection on every change event, whatever the source of the change or
 * its new value.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener implements ChangeListener
{
    final HorizonSettingsPage owner;
    final com.valrinix.experimental.viewer.model.SeismicViewerModel model;

    ModelChangeListener(HorizonSettingsPage owner, com.valrinix.experimental.viewer.model.SeismicViewerModel model)
    {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void stateChanged(ChangeEvent e)
    {
        // The cast gives the null the ModelNode type, which picks that parameter type if
        // setSelection is overloaded.
        model.setSelection((com.valrinix.experimental.viewer.model.ModelNode) null);
    }
}
