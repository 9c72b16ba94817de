package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.viewer.model.SampleProvider;

/** The curves the viewer panel exports of each band: P and S impedance, density and VP/VS. */
enum HeaderInfo {
    pimp(ElasticProperty.PIMP), simp(ElasticProperty.SIMP), rho(ElasticProperty.RHO), vpvs(ElasticProperty.VPVS);

    final ElasticProperty property;

    HeaderInfo(ElasticProperty property) {
        this.property = property;
    }

    /**
     * The grid is looked up by the constant's property, not by its name or ordinal.
     */
    Grid2D extract(SampleProvider d) {
        return d.sampleForRockKind(property);
    }
}
