/*
 * Bundles a component, its observable info and its owning SwatchPanel so they can be handed out
 * through ComponentSource; the model is not stored but fetched from the owner on each getModel
 * call.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Observable2;
import com.valrinix.util.ValueWrapper;

import javax.swing.JComponent;

class ComponentBinding2 implements ComponentSource
{
        
@Override
public JComponent getComponent()
    {
    return this.component;
    }
    
@Override
public ValueWrapper getModel()
    {
    return SwatchPanel.getValue(this.owner);
    }
    
@Override
public Observable2 getInfo()
    {
    return this.handler;
    }
    
ComponentBinding2(final SwatchPanel originating, final JComponent component, final Observable2 info)
    {
    super();
    this.owner      = originating;
    this.component  = component;
    this.handler    = info;
    }
    
final JComponent component;
final Observable2 handler;
final SwatchPanel owner;

}
