/*
 * Immutable serializable lithology made of four TrendDump trends (vp, vs, rho, phi), a name and a
 * reservoir flag. The constructor stores the given trend references directly, so instances share
 * them with the caller.
 */
package com.valrinix.reporting.fluid;

import java.io.Serializable;

public class LithologyDump implements Serializable {

    private static final long serialVersionUID = 1106282444502091448L;

    public final TrendDump vp;
    public final TrendDump vs;
    public final TrendDump rho;
    public final TrendDump phi;
    public final String name;
    public final boolean isReservior;

    public LithologyDump(TrendDump vp, TrendDump vs, TrendDump rho, TrendDump phi, String name, boolean isReservior) {
        this.vp = vp;
        this.vs = vs;
        this.phi = phi;
        this.name = name;
        this.isReservior = isReservior;
        this.rho = rho;
    }

}
