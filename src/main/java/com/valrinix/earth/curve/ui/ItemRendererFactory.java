package com.valrinix.earth.curve.ui;

import org.jfree.chart.renderer.xy.AbstractXYItemRenderer;

/**
 * An item renderer factory encapsulates the creation of a suitable renderer, depending
 * on the state of the model.
 */
public abstract class ItemRendererFactory
{
    protected ItemRendererFactory()
    {
        super();
    }
    
    public abstract AbstractXYItemRenderer createRenderer();
}
