/*
 * Chains a 1-D function with a transformation, so apply feeds the inner function's result into
 * outer. The chain counts as an identity only when both parts are identities. Its derivative is
 * built from the inner function's cached derivative, composed under the inverse of outer.
 */
package com.valrinix.experimental.interpolation;

class CompositeFunction extends Function1D {
    final Function1D inner;
    final Transformation outer;

    CompositeFunction(Function1D function, CurveProvider curveProvider, CurveProvider curveProvider2, Transformation transformation) {
        super(curveProvider, curveProvider2);
        this.inner = function;
        this.outer = transformation;
    }

    @Override
    public double apply(double d) {
        return this.outer.apply(this.inner.apply(d));
    }

    @Override
    public boolean isIdentity() {
        return this.inner.isIdentity() && this.outer.isIdentity();
    }

    @Override
    protected Transformation computeDerivative() {
        return this.outer.inverse().compose(this.inner.cachedDerivative);
    }
}
