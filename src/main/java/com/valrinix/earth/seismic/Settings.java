package com.valrinix.earth.seismic;

/**
 * The model parameters that the inversion reports per cell: scalars, kappas and the low-frequency,
 * scaled-relative and relative P/S impedance, density, VP/VS and reflectivity volumes.
 */
public enum Settings {
    ScalarMultipliers, Kappas, LFModePRfc, LFModePImp, LFModeLFPImp, LFModeScaledRelPImp, RelModePImp, RelModePRfc, LFModeSRfc, LFModeSImp, LFModeLFSImp, LFModeScaledRelSImp, RelModeSImp, RelModeSRfc, LFModeRhoRfc, LFModeRhoImp, LFModeLFRhoImp, LFModeScaledRelRhoImp, RelModeRho, RelModeRhoRfc, LFModeVPVS, LFModeLFVPVS, LFModeScaledRelVPVS,
    /** The three AVO terms (intercept, gradient, curvature) AvoCombinedAttribute sums. */
    AVO0, AVO1, AVO2;

    // Set to stop the sample loops after their first pass.
    public static boolean singlePass;
    public static boolean loopBreak;
    // Set to run a single-scale problem through execute() as well.
    public static boolean verbose;

    /** The parameter's label: its name. */
    public String getLabel() {
        return name();
    }

    /** The elastic property this parameter models (by its name), or null for scalars, kappas and AVO terms. */
    public com.valrinix.earth.rock.ElasticProperty property() {
        String n = name();
        return n.contains("VPVS") ? com.valrinix.earth.rock.ElasticProperty.VPVS : n.contains("Rho") ? com.valrinix.earth.rock.ElasticProperty.RHO
            : n.matches(".*P(Imp|Rfc)") ? com.valrinix.earth.rock.ElasticProperty.PIMP : n.matches(".*S(Imp|Rfc)") ? com.valrinix.earth.rock.ElasticProperty.SIMP : null;
    }

    /** The clip limit the map holds for this parameter's property (its maximum), or null if it holds none. */
    public Double getValue(ClipRangeMap map) {
        var p = property();
        return p != null && map.hasEntry(p) ? map.getMaxValue(p) : null;
    }
}
