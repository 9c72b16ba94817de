/*
 * Adapts a unit lookup to the fj function interface. A workflow class gets the units compatible
 * with its own unit, and a null class or the fallback type gets all units.
 */
package com.valrinix.proto;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.NumberFormatter2;

import fj.F;

import java.util.List;

class WorkflowCurveFunction implements F
{
    final CurveRowEditor editor;

    WorkflowCurveFunction(final CurveRowEditor editor) {
        super();
        this.editor = editor;
    }

    public List toList(final WellCurveWorkflowClass content) {
        if (content != null && content != WellCurveWorkflowClass.fallbackType) {
            return NumberFormatter2.findCompatibleUnits(content.getUnit());
        }
        return NumberFormatter2.getAllUnits();
    }

    @Override
    public Object f(final Object o) {
        return this.toList((WellCurveWorkflowClass)o);
    }
}
