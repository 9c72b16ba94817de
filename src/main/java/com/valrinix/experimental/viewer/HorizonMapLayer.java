/*
 * A horizon layer that gets its surface and sample map straight from the horizon model and draws
 * translucently while the horizon's propagator is active.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.interpolation.Surface;

import java.util.Map;

public class HorizonMapLayer extends AbstractHorizonLayer
{

    public HorizonMapLayer(SceneViewer sceneviewer, com.valrinix.experimental.viewer.model.horizon.HorizonLayer horizonlayermodel)
    {
        super(sceneviewer, horizonlayermodel);
        // A change to the model's units also triggers the mesh property, so the mesh is rebuilt
        // when the units change.
        meshProperty.addSources(new com.valrinix.util.ChangeSource[] {
            horizonlayermodel.unitsProperty
        });
        // Style changes are attached to the layer as a source, separate from the mesh sources.
        attachSources(new com.valrinix.util.Observable2[] {
            horizonlayermodel.styleProperty
        });
    }

    @Override
    protected Surface createSurface(com.valrinix.experimental.viewer.model.horizon.HorizonAttribute horizonattribute, Float float1)
    {
        return horizon.getSurface(horizonattribute, float1.floatValue());
    }

    @Override
    protected Map collectSamples(com.valrinix.experimental.seismic.SeismicUnit seismicunit)
    {
        return horizon.getAuxSampleMap(seismicunit);
    }

    @Override
    protected boolean isTranslucent()
    {
        // Translucency follows the propagator state at the moment of the call rather than being
        // stored.
        return horizon.isPropagatorActive();
    }
}
