/*
 * Adds a third curve provider to the source and target pair kept by ConvertedPair, stored as
 * domain but returned by getRange, so subclasses satisfy Bounded.
 */
package com.valrinix.experimental.interpolation;

public abstract class AbstractDomainFunction extends ConvertedPair implements Bounded {

    protected final CurveProvider domain;

    public AbstractDomainFunction(CurveProvider source, CurveProvider target, CurveProvider domain) {
        super(source, target);
        this.domain = domain;
    }

    /**
     * Copies another Bounded's domain, codomain and range, in that order, into source, target and
     * the stored third curve.
     */
    public AbstractDomainFunction(Bounded bounded) {
        this(bounded.getDomain(), bounded.getCodomain(), bounded.getRange());
    }

    @Override
    public CurveProvider getRange() {
        return domain;
    }
}
