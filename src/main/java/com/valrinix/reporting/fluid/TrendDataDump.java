/*
 * Mutable serializable container collecting the inputs of a trend model: lithology and fluid dumps
 * appended through add methods and read back through iterators, named brine and mixing choices
 * held as strings, and grain Vp, Vs and Rho set together. The collections only grow; nothing in
 * the class removes or replaces entries.
 */
package com.valrinix.reporting.fluid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrendDataDump implements Serializable {

    private static final long serialVersionUID = 8091420812849707985L;

    /**
     * Raw lists keep insertion order and accept duplicates and null entries; the add methods only
     * restrict what is added through the parameter types.
     */
    private final List lithologies = new ArrayList();
    private final List fluids = new ArrayList();
    /**
     * All string settings are null until their setter is called.
     */
    private String referenceBrine;
    private String mixingReservior;
    private String mixingNonReservoir;
    private String boundingNonReservoir;
    private String brine;
    /**
     * The grain values stay 0.0 until setGrain is called.
     */
    private double grainVp;
    private double grainVs;
    private double grainRho;

    public String getBoundingNonReservoir() {
        return boundingNonReservoir;
    }

    public void setBoundingNonReservoir(String boundingNonReservoir) {
        this.boundingNonReservoir = boundingNonReservoir;
    }

    public String getBrine() {
        return brine;
    }

    public void setBrine(String brine) {
        this.brine = brine;
    }

    public String getMixingNonReservoir() {
        return mixingNonReservoir;
    }

    public void setMixingNonReservoir(String mixingNonReservoir) {
        this.mixingNonReservoir = mixingNonReservoir;
    }

    public String getMixingReservior() {
        return mixingReservior;
    }

    public void setMixingReservior(String mixingReservior) {
        this.mixingReservior = mixingReservior;
    }

    public String getReferenceBrine() {
        return referenceBrine;
    }

    public void setReferenceBrine(String referenceBrine) {
        this.referenceBrine = referenceBrine;
    }

    public void addLithologyDump(LithologyDump lithologyDump) {
        lithologies.add(lithologyDump);
    }

    public void addFluidDump(FluidDump fluidDump) {
        fluids.add(fluidDump);
    }

    /**
     * The iterator walks the live list rather than a copy; adding a dump while iterating makes the
     * iterator throw ConcurrentModificationException on its next call.
     */
    public Iterator getLithologiesIterator() {
        return lithologies.iterator();
    }

    public Iterator getFluidsIterator() {
        return fluids.iterator();
    }

    public double getGrainRho() {
        return grainRho;
    }

    /**
     * All three grain values are replaced together, so a caller cannot update one and keep the
     * others.
     */
    public void setGrain(double grainVp, double grainVs, double grainRho) {
        this.grainVp = grainVp;
        this.grainVs = grainVs;
        this.grainRho = grainRho;
    }

    public double getGrainVp() {
        return grainVp;
    }

    public double getGrainVs() {
        return grainVs;
    }

}
