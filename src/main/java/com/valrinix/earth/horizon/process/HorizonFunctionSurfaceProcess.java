/*
 * Turns an ExpressionFunction into a surface by delegating everything to a HorizonFunctionSource
 * created once in the constructor. buildSurface returns that source's map for the target extent as
 * a one-element array, ignoring the seed points. getHistory is simply the source's own history.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.process.source.HorizonFunctionSource;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.workflow.FormattedNode;

public class HorizonFunctionSurfaceProcess extends AbstractSurfaceGenerationProcess
{
    private HorizonFunctionSource source;

    public HorizonFunctionSurfaceProcess(ExpressionFunction function)
    {
        source = new HorizonFunctionSource(function);
    }

    @Override
    public PropertyMap2[] buildSurface(Extent2 targetExtents, PropertyPointMap seedPoints)
    {
        PropertyMap2 map = source.processExtents(targetExtents);
        PropertyMap2[] maps = {map};
        return maps;
    }

    @Override
    public FormattedNode getHistory()
    {
        return source.getHistory();
    }
}
