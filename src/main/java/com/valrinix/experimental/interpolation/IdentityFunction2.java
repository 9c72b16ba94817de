package com.valrinix.experimental.interpolation;

/** The identity along one domain: every value maps to itself. */
public class IdentityFunction2 extends Function1D {
    /**
     * Private, so ofDomain is the only way in. It passes the one provider as both domain and
     * range.
     */
    private IdentityFunction2(CurveProvider domain) {
        super(domain, domain);
    }

    public static IdentityFunction2 ofDomain(CurveProvider domain) {
        return new IdentityFunction2(domain);
    }

    /**
     * Returns the argument unchanged, so NaN and infinities pass straight through.
     */
    @Override
    public double apply(double d) {
        return d;
    }

    @Override
    public boolean isIdentity() {
        return true;
    }

    @Override
    protected Transformation computeDerivative() {
        return this;
    }
}
