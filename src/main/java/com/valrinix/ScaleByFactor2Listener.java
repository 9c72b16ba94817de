/*
 * Builds a new list on each read from six enabled/min/max triples of the settings, always in the
 * order PIMP, SIMP, RHO, Vp, Vs, VPVS, so skipped properties leave no gaps.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;

import java.util.ArrayList;
import java.util.List;

/** The rock property ranges switched on in the settings, one "PROPERTY=min:max" entry each (as BlockTask parses them). */
class ScaleByFactor2Listener implements ValueSource {
    final SeismicSettings owner;

    ScaleByFactor2Listener(SeismicSettings owner) {
        this.owner = owner;
    }

    @Override
    public Object getValue() {
        List ranges = new ArrayList();
        add(ranges, ElasticProperty.PIMP, owner.pEnabled, owner.pMin, owner.pMax);
        add(ranges, ElasticProperty.SIMP, owner.sEnabled, owner.sMin, owner.sMax);
        add(ranges, ElasticProperty.RHO, owner.rhoEnabled, owner.rhoMin, owner.rhoMax);
        add(ranges, ElasticProperty.Vp, owner.vpEnabled, owner.vpMin, owner.vpMax);
        add(ranges, ElasticProperty.Vs, owner.vsEnabled, owner.vsMin, owner.vsMax);
        add(ranges, ElasticProperty.VPVS, owner.vpvsEnabled, owner.vpvsMin, owner.vpvsMax);
        return ranges;
    }

    private static void add(List ranges, ElasticProperty property, ObservableValue enabled, ObservableValue min, ObservableValue max) {
        // Only Boolean.TRUE counts; false or null leaves the property out.
        if (Boolean.TRUE.equals(enabled.getValue())) {
            // E.g. min 2.0 and max 5.0 give "<property>=2.0:5.0"; a null bound is written as
            // "null".
            ranges.add(property + "=" + min.getValue() + ":" + max.getValue());
        }
    }
}
