/*
 * Adapts the owner's field-panel builder to the untyped function interface F, so that each
 * ViewerSettings value maps to the JComponent that the owner builds for it.
 */
package com.valrinix.experimental.viewer;

import fj.F;

import javax.swing.JComponent;

import com.valrinix.viz.ViewerSettings;

class ComponentFunction implements F
{
    final ProductViewSettings owner;

    ComponentFunction(final ProductViewSettings pvs)
    {
        owner = pvs;
    }

    public JComponent render(final ViewerSettings s)
    {
        return owner.buildFieldPanel(s);
    }

    @Override
    public Object f(Object a)
    {
        // The argument must be a ViewerSettings. Any other type throws ClassCastException before
        // the owner is called.
        return render((ViewerSettings) a);
    }
}
