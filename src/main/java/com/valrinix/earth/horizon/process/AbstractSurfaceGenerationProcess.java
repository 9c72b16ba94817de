package com.valrinix.earth.horizon.process;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.horizon.ExtentLookup;
import com.valrinix.earth.horizon.ParametricKind;
import com.valrinix.earth.horizon.SamplingMethod;
import com.valrinix.earth.property.parametric.MutablePropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPoint;
import com.valrinix.earth.property.parametric.PropertyPointMap;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.Process;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.WorkflowResult;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <code>AbstractSurfaceGenerationProcess</code> maps property points to a surface grid. The grid is
 * generated for the area covered by the extent of the lookup.
 */
public abstract class AbstractSurfaceGenerationProcess implements Process {
    private final Locatable propertyMapSelector;

    public static boolean abortRequested = false;

    /**
     * Reads the point map from the lookup itself.
     */
    public AbstractSurfaceGenerationProcess() {
        this.propertyMapSelector = null;
    }

    /**
     *
     * @param propertyMapSelector selects the point map to be transformed from the {@link ExtentLookup}
     */
    public AbstractSurfaceGenerationProcess(final Locatable propertyMapSelector) {
        this.propertyMapSelector = propertyMapSelector;
    }


    abstract PropertyMap2[] buildSurface(Extent2 extent, PropertyPointMap pointMap);

    /**
     *
     * @param lookup {@link ExtentLookup}
     * @return {@link ExtentLookup} on successfully adding a {@link WorkflowResult} built on a {@link PropertyMap2} mapped
     * to the entire survey area
     */
    public ExtentLookup process(ExtentLookup lookup) {
        boolean aborted = abortRequested;
        PropertyPointMap pointMap = null;
        final Extent2 extent = lookup.getExtent();

        if (propertyMapSelector != null) {
            pointMap = (PropertyPointMap) propertyMapSelector.accept(lookup);
        } else {
            try {
                pointMap = (PropertyPointMap) lookup.getValue(ParametricKind.KIND);
            } catch (WorkflowException ignoredWorkflowException) {
            }
        }

        Collection<PropertyPoint> points = new ArrayList<PropertyPoint>();

        if (pointMap != null) {
            for (PropertyPoint point : pointMap.getPoints()) {
                points.add(new MutablePropertyPoint(point.getName(),
                        extent.getGeometry().toPosition(point.getLocation()),
                        point.getValue(),
                        point.isEnabled()));
                if (aborted) break;
            }
        }

        final PropertyMap2[] surfaces = buildSurface(extent, new PropertyPointMap(points));

        final WorkflowResult primaryResult = new WorkflowResult(SamplingMethod.PRIMARY, surfaces[0]);
        lookup.addEntry(primaryResult);
        if (surfaces.length == 2) {
            final WorkflowResult secondaryResult = new WorkflowResult(SamplingMethod.QUATERNARY, surfaces[1]);
            lookup.addEntry(secondaryResult);
        }
        return lookup;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object process(Object input) throws ValidationException2 {
        return process((ExtentLookup) input);
    }
}
