/*
 * Refreshes the thickness panel of the curve set that is selected when the task runs, not when the
 * task was created.
 */
package com.valrinix.experimental.viewer;

class PanelRefreshTask implements Runnable
{
    final ValueMappingFunction outer;


    PanelRefreshTask(ValueMappingFunction f)
    {
        outer = f;
    }


    @Override
    public void run()
    {
        ThicknessPanel mapper = ((CurveSet) outer.owner.model.binding.selection.getValue()).curve;
        mapper.refresh();
    }
}
