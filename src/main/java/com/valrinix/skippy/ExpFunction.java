/*
 * Interpreter function that computes e raised to a scalar argument and returns the result as a
 * plain number.
 */
package com.valrinix.skippy;

import javax.measure.unit.Unit;

/** The exponential of a dimensionless scalar. */
public class ExpFunction extends AbstractFunction {

    public ExpFunction() {
        super(ValueType.number, new ParamSpec[] { ParamSpec.ofScalar("") });
    }

    @Override
    public Value invoke(Interpreter interpreter, Value[] arguments) {
        Quantity2 argument = interpreter.evalScalar(arguments[0]);
        // The argument is read in Unit.ONE, the dimensionless unit; for example, an input of 0
        // gives exp(0) = 1.
        return Quantity2.of(Math.exp(argument.valueIn(Unit.ONE)));
    }

    @Override
    public String getName() {
        return "exp";
    }
}
