/*
 * Visitor that sets the selection of the inherited settings on a CurveItemListener; the
 * single-argument constructor deselects.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.Visitable;

public class CurveToggleAction extends CurveSourceAction
{
    private final boolean enabled;
    
    public CurveToggleAction(MultiTrackChartModel cm, boolean enabled)
    {
        super(cm);
        this.enabled = enabled;
    }
    
    public CurveToggleAction(MultiTrackChartModel cm)
    {
        this(cm, false);
    }
    
    /**
     * Passes the inherited settings together with the fixed flag to the listener.
     */
    public void applyTo(CurveItemListener cm)
    {
        cm.setSelected(settings, enabled);
    }

    @Override
    public void visit(Visitable t)
    {
        // Any visited object that is not a CurveItemListener makes the cast throw
        // ClassCastException.
        applyTo((CurveItemListener) t);
    }
}
