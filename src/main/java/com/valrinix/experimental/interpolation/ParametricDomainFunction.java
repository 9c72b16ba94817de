/*
 * A domain function over x, y and z curve providers that also holds three fixed numbers, set once
 * at construction and only read afterwards.
 */
package com.valrinix.experimental.interpolation;

import com.valrinix.util.serialisation.Memento;

public class ParametricDomainFunction extends AbstractDomainFunction {
    private final double first;
    private final double second;
    private final double third;

    public ParametricDomainFunction(CurveProvider x, CurveProvider y, CurveProvider z, double X0, double Y0, double Z0) {
        super(x, y, z);
        boolean vcf = AbstractCurve.debugEnabled;
        this.first = X0;
        this.second = Y0;
        this.third = Z0;
        if (vcf) {
            Memento.counter++;
        }

    }

    public ParametricDomainFunction(Bounded source, double X0, double Y0, double Z0) {
        // Takes the three providers from a Bounded source in the order domain, codomain, range,
        // matched to x, y and z.
        this(source.getDomain(), source.getCodomain(), source.getRange(), X0, Y0, Z0);
    }

    public double getFirst() {
        return this.first;
    }

    public double getSecond() {
        return this.second;
    }

    public double getThird() {
        return this.third;
    }
}
