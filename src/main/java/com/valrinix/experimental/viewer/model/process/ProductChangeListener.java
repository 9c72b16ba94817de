/*
 * On each change event, passes the owner's current output-group value to
 * VelocityConversionProcess.applyProductTo, so the conversion process follows whichever volume
 * product is selected.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProductChangeListener
        implements ChangeListener
{
    @Override
    public void stateChanged( ChangeEvent e )
    {
        // The cast assumes the output group holds a VolumeProduct or null.
        VelocityConversionProcess.applyProductTo( owner , ( VolumeProduct ) owner.outputGroup.getValue() );
    }

    ProductChangeListener( VelocityConversionProcess owner )
    {
        this.owner = owner;
    }

    final VelocityConversionProcess owner;
}
