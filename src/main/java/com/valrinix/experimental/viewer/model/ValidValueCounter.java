/*
 * Counts, across a list of viewer models, the curve models whose well has a marker named after the
 * property with a depth that is not NaN.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.Marker;

import fj.F;

import java.util.Iterator;
import java.util.List;

class ValidValueCounter implements F
{
    final ViewerProperty property;

    ValidValueCounter(ViewerProperty property)
    {
        this.property = property;
    }

    public Integer countValid(List welllist)
    {
        boolean r = BaseViewerModel.legacyMode;
        int count = 0;

        Iterator ioterator = welllist.iterator();
        while (ioterator.hasNext())
        {
            // Each list element must be a BaseViewerModel, and its cache is iterated as a
            // collection of curve models.
            Iterable<AbstractCurveModel> items = (Iterable<AbstractCurveModel>) ((BaseViewerModel) ioterator.next()).getCache();
            Iterator iterator1 = items.iterator();
            while (iterator1.hasNext())
            {
                AbstractCurveModel model = (AbstractCurveModel) iterator1.next();
                Marker key = model.getWell().findMarker(this.property.getName());
                // A missing marker or a NaN depth is not counted; for example, wells with depths
                // of 1200, NaN and no marker give a count of 1.
                if (key != null && !Float.isNaN(((Float) key.depth.getValue()).floatValue()))
                {
                    count++;
                }

                // With BaseViewerModel.legacyMode set, the count is returned after the first curve
                // model, or after the first viewer model when its cache is empty.
                if (r)
                {
                    return Integer.valueOf(count);
                }
            }

            if (r)
            {
                return Integer.valueOf(count);
            }
        }

        return Integer.valueOf(count);
    }

    @Override
    public Object f(Object o1)
    {
        return countValid((List) o1);
    }
}
