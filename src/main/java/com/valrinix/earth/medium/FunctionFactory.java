/*
 * Builds TemplateFunction instances, each by choosing an EvaluatorStrategy, pairing it with an
 * output unit and a list of input units through FunctionEvaluator.fromStrategy, then wrapping that
 * with an extrapolation tolerance and a coefficient array via TemplateFunction.create. Public
 * methods differ only in strategy, which units serve as inputs and how coefficients are packed,
 * and private helpers carry the shared construction. The velocity and density methods turn a
 * measured quantity into a constant function whose tolerance comes from the quantity's absolute
 * error. The factory holds no state.
 */
package com.valrinix.earth.medium;

import com.valrinix.util.math.function.EvaluatorStrategy;
import com.valrinix.util.math.function.FunctionEvaluator;
import com.valrinix.util.math.function.TemplateFunction;

import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;
import org.jscience.physics.units.Unit;

public class FunctionFactory
{
    /**
     * Two coefficients are packed as {c2, c1}, with c2 first.
     */
    public TemplateFunction createLinearPlusOneTerm(double extrapolationTolerance, Unit outputUnit, Unit inputUnit1, double c2, double c1)
    {
        return createLinearPlusOneTermFunction(extrapolationTolerance, outputUnit, inputUnit1, new double[]{c2, c1});
    }

    /**
     * Same strategy as createLinearPlusOneTerm with a third coefficient appended after c2 and c1.
     */
    public TemplateFunction createLinearPlusOneTermThree(double extrapolationTolerance, Unit outputUnit, Unit inputUnit1, double c2, double c1, double other)
    {
        return createLinearPlusOneTermFunction(extrapolationTolerance, outputUnit, inputUnit1, new double[]{c2, c1, other});
    }

    private TemplateFunction createLinearPlusOneTermFunction(double extrapolationTolerance, Unit outputUnit, Unit inputUnit1, double[] coefficients)
    {
        // The evaluator takes two inputs: the given input unit first and the output unit second,
        // so the function's own output unit also serves as an input.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.TwoTermLinearPlusOneTermLinear, outputUnit, new Unit[]{inputUnit1, outputUnit}), extrapolationTolerance, coefficients);
    }

    public TemplateFunction createLinear(double extrapolationTolerance, Unit outputUnit, double c2, double c1)
    {
        // Coefficients go in as {c2, c1}.
        return createLinearFunction(extrapolationTolerance, outputUnit, new double[]{c2, c1});
    }

    private TemplateFunction createLinearFunction(double extrapolationTolerance, Unit outputUnit, double[] coefficients)
    {
        // The output unit is used as the sole input unit, so this function maps a quantity to
        // another of the same unit.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.TwoTermLinear, outputUnit, new Unit[]{outputUnit}), extrapolationTolerance, coefficients);
    }

    public TemplateFunction createLinearWithBaseUnit(double extrapolationTolerance, Unit outputUnit, Unit inputUnit, double[] doubles)
    {
        // Takes a ready coefficient array and an explicit input unit; the construction matches
        // createLinearWithBaseUnitFunction.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.TwoTermLinear, outputUnit, new Unit[]{inputUnit}), extrapolationTolerance, doubles);
    }


    public TemplateFunction createLinearWithBaseUnits(double extrapolationTolerance, Unit outputUnit, Unit inputUnit, double c1, double c2)
    {
        // Coefficients are packed as {c1, c2}, the reverse of createLinear, which puts c2 first.
        return createLinearWithBaseUnitFunction(extrapolationTolerance, outputUnit, inputUnit, new double[]{c1, c2});
    }

    private TemplateFunction createLinearWithBaseUnitFunction(double extrapolationTolerance, Unit outputUnit, Unit inputUnit, double[] coefficients)
    {
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.TwoTermLinear, outputUnit, new Unit[]{inputUnit}), extrapolationTolerance, coefficients);
    }


    public TemplateFunction createPowerFunction(double extrapolationTolerance, Unit outputUnit, Unit inputUnit, double[] coefficients)
    {
        // Coefficient array is passed through unchanged with the TwoTermPower strategy and one
        // input unit.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.TwoTermPower, outputUnit, new Unit[]{inputUnit}), extrapolationTolerance, coefficients);
    }

    public TemplateFunction createConstant(double extrapolationTolerance, Unit outputUnit, double[] doubles)
    {
        // No input units are given, so the resulting function ignores its arguments and yields a
        // value built from the coefficients.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.ConstantValue, outputUnit, new Unit[]{}), extrapolationTolerance, doubles);
    }

    public TemplateFunction createConstantFunction(double extrapolationTolerance, Unit outputUnit, double[] doubles)
    {
        // Builds exactly the same constant function as createConstant.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.ConstantValue, outputUnit, new Unit[]{}), extrapolationTolerance, doubles);
    }

    public TemplateFunction createConstantValue(double extrapolationTolerance, Unit outputUnit, double[] doubles)
    {
        // Same construction as createConstant and createConstantFunction.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.ConstantValue, outputUnit, new Unit[]{}), extrapolationTolerance, doubles);
    }

    public TemplateFunction createConstantZero(double extrapolationTolerance, Unit outputUnit, double[] doubles)
    {
        // Same construction as createConstant; the value comes from the supplied coefficients as
        // given.
        return TemplateFunction.create(FunctionEvaluator.fromStrategy(EvaluatorStrategy.ConstantValue, outputUnit, new Unit[]{}), extrapolationTolerance, doubles);
    }

    public TemplateFunction createVelocityFunction(Velocity velocity)
    {
        Unit outputUnit = velocity.getUnit();
        // The absolute error is read as an amount in the output unit's base units; for example, 5
        // becomes 5 m/s when the output unit is km/s.
        Velocity baseVelocity = Velocity.valueOf(velocity.getAbsoluteError(), outputUnit.getBaseUnits());
        // Converting back to the output unit gives the tolerance, so the 5 m/s above becomes
        // 0.005.
        double extrapolationTolerance = baseVelocity.to(outputUnit).getAmount();
        // The velocity's amount becomes the single constant coefficient.
        return createConstant(extrapolationTolerance, outputUnit, new double[]{velocity.getAmount()});
    }

    public TemplateFunction createDensityFunction(VolumetricDensity density)
    {
        Unit outputUnit = density.getUnit();
        // As for velocity: the absolute error is wrapped in base units, then converted to the
        // density's own unit to give the tolerance.
        VolumetricDensity baseDensity = VolumetricDensity.valueOf(density.getAbsoluteError(), outputUnit.getBaseUnits());
        double extrapolationTolerance = baseDensity.to(outputUnit).getAmount();
        return createConstantFunction(extrapolationTolerance, outputUnit, new double[]{density.getAmount()});
    }

}
