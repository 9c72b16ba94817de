/*
 * Turns a FunctionEvaluator into strings and back. refresh reads the evaluator and records the
 * name of the EvaluatorStrategy that matches its function, plus the text forms of its output and
 * input units. buildOriginator reverses this: it looks the strategy up by that name and parses
 * each unit string. The fields are filled only by refresh, so refresh must run before
 * buildOriginator.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

import org.jscience.physics.units.Unit;

public class FunctionEvaluator$FunctionEvaluatorMemento extends Memento {


    private String evaluatorStrategyName;
    private String outputUnit;
    private String[] inputUnits;

    public FunctionEvaluator$FunctionEvaluatorMemento(FunctionEvaluator originator)
            throws SerialisationException {

        super(originator);
    }

    public void refresh() throws SerialisationException {

        FunctionEvaluator evaluator = (FunctionEvaluator) getOriginator();

        // The strategy is kept by name rather than as a function object, so rebuilding depends on
        // EvaluatorStrategy.valueOf finding the same constant again.
        evaluatorStrategyName =
                EvaluatorStrategy.valueOf(evaluator.getFunction()).name();

        outputUnit = evaluator.getOutputUnit().toString();

        Unit[] unitArray = evaluator.getInputUnits();

        inputUnits = new String[unitArray.length];

        // The strings keep the input order, so input unit i is rebuilt from inputUnits[i].
        for (int i = 0; i < inputUnits.length; i++) {
            inputUnits[i] = unitArray[i].toString();
        }
    }

    public FunctionEvaluator buildOriginator() {

        ParametricFunction function =
                EvaluatorStrategy.valueOf(evaluatorStrategyName).getStrategy();

        Unit outUnit = Unit.valueOf(outputUnit);

        Unit[] unitArray = new Unit[inputUnits.length];

        for (int i = 0; i < unitArray.length; i++) {
            unitArray[i] = Unit.valueOf(inputUnits[i]);
        }

        return new FunctionEvaluator(function, outUnit, unitArray);
    }
}
