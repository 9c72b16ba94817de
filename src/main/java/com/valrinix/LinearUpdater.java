/*
 * Fixed updater group named "Linear" under both of its labels, made of four well curve attributes,
 * each pairing an elastic property with its LF mode result setting.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;

/** The updater whose misfit weighs each relative error linearly (ElasticModelSet's curves without the plateau damping). */
public class LinearUpdater extends DataSourceGroup {
    public LinearUpdater() {
        // The attributes are P impedance, S impedance, VP/VS and density, in that order, and each
        // uses Mode.none with a 0.0 parameter.
        super("Linear", "Linear", new ModelAttribute[]{
                new AttenuatedWellCurve(ElasticProperty.PIMP, Settings.LFModePImp, AttenuatedWellCurve.Mode.none, 0.0),
                new AttenuatedWellCurve(ElasticProperty.SIMP, Settings.LFModeSImp, AttenuatedWellCurve.Mode.none, 0.0),
                new AttenuatedWellCurve(ElasticProperty.VPVS, Settings.LFModeVPVS, AttenuatedWellCurve.Mode.none, 0.0),
                new AttenuatedWellCurve(ElasticProperty.RHO, Settings.LFModeRhoImp, AttenuatedWellCurve.Mode.none, 0.0)});
    }
}
