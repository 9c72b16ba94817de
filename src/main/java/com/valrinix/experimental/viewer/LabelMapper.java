/*
 * Turns a list of seismic locations into labelled NamedModel entries as an fj function. Each
 * location is transformed through DistanceAnnotationLayer with the owner, seismic unit and
 * velocity pair. Each one that transforms successfully is labelled with text formatted from its
 * transformed start and end.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.experimental.viewer.model.SeismicLocation;

import fj.F;

import java.util.ArrayList;
import java.util.List;

class LabelMapper implements F<List<com.valrinix.experimental.viewer.model.SeismicLocation>, List<NamedModel>> {
    final SeismicUnit seismicData;
    final VelocityPair seismicSettings;
    final PairFunction context;

    LabelMapper(PairFunction pairFunction, SeismicUnit seismicUnit1, VelocityPair velocityPair) {
        context = pairFunction;
        seismicData = seismicUnit1;
        seismicSettings = velocityPair;
    }

    /**
     * The result list is presized to the input length, but locations whose transform returns null
     * are dropped, so the output can be shorter. A null argument throws on size().
     */
    public List<NamedModel> mapToLabels(List<SeismicLocation> locations) {
        boolean cancel = ViewerFlags.cancelled;
        List<NamedModel> result = new ArrayList<NamedModel>(locations.size());
        for (SeismicLocation location : locations) {
            SeismicLocation value = DistanceAnnotationLayer.transformLineWith(
                    context.owner, location, seismicData, seismicSettings);
            if (value != null) {
                String label = DistanceAnnotationLayer.formatLabel(context.owner, value.start, value.end);
                result.add(new NamedModel(value, label, null));
            }
            if (cancel) {
                return result;
            }
        }
        return result;
    }

    @Override
    public List<NamedModel> f(List<SeismicLocation> object) {
        return mapToLabels(object);
    }
}
