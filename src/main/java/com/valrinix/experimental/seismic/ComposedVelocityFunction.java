/*
 * Chains two conversions into one factory, whose source type is the inner factory's and whose
 * target type is the outer converter's.
 */
package com.valrinix.experimental.seismic;

public class ComposedVelocityFunction extends AbstractFunctionFactory {

    private final AbstractFunctionFactory innerFunction;

    private final TimeDepthConverter outerFunction;

    protected ComposedVelocityFunction( AbstractFunctionFactory inner, TimeDepthConverter outer )
    {
        super( inner.fromType, outer.toType );
        this.innerFunction = inner;
        this.outerFunction = outer;
    }

    @Override
    public float[] apply( float[] values, float startTime, float timeStep, float verticalChange )
    {
        // The inner factory runs first and the outer converter second. startTime reaches only the
        // inner step, because convertValues takes no start time.
        return outerFunction.convertValues( innerFunction.apply( values, startTime, timeStep, verticalChange ), timeStep, verticalChange );
    }
}
