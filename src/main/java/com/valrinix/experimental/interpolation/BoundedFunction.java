/*
 * Adds a fourth curve provider, upperLimit, to the three-curve bounded function and exposes it
 * through getDomain2, so the class satisfies DomainProvider2.
 */
package com.valrinix.experimental.interpolation;

public abstract class BoundedFunction extends AbstractDomainFunction implements DomainProvider2 {

    protected final CurveProvider upperLimit;

    public BoundedFunction(final CurveProvider domain, final CurveProvider range, final CurveProvider corange,
                           final CurveProvider upper) {
        super (domain, range, corange);
        upperLimit = upper;
    }

    /**
     * Reads the model's domain, codomain, range and domain2 in the same positional order as the
     * four-argument constructor.
     */
    public BoundedFunction(final DomainProvider2 model) {
        this (model.getDomain (), model.getCodomain (), model.getRange (), model.getDomain2 ());
    }

    @Override
    public CurveProvider getDomain2() {
        return upperLimit;
    }

}
