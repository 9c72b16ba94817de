/*
 * Snapshots a TemplateFunction as a copy of its coefficients, its scale and a nested memento of
 * its basis evaluator. buildOriginator passes these back to the TemplateFunction constructor.
 */
package com.valrinix.util.math.function;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class TemplateFunction$TemplateFunctionMemento extends Memento {

    private FunctionEvaluator$FunctionEvaluatorMemento functionEvaluator;
    private double[] terms;
    private double error;

    public TemplateFunction$TemplateFunctionMemento(TemplateFunction originator)
            throws SerialisationException {
        super(originator);
    }

    public void refresh() throws SerialisationException {
        TemplateFunction originator = (TemplateFunction) getOriginator();
        // The clone gives the snapshot its own array, so later changes to the coefficient array
        // don't change it.
        terms = (double[]) TemplateFunction.coefficientsOf(originator).clone();
        error = TemplateFunction.scaleOf(originator);
        functionEvaluator = TemplateFunction.basisOf(originator).createMemento();
    }

    public TemplateFunction buildOriginator() {
        // The basis comes from the nested memento's getOriginator, not from its buildOriginator.
        FunctionEvaluator basis = (FunctionEvaluator)
                functionEvaluator.getOriginator();
        return new TemplateFunction(basis, error, terms);
    }
}
