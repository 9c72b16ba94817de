package com.valrinix.earth.horizon.process;

import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.process.function.FunctionCombinationEngine$FunctionCombinationEngineMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * {@link Memento} for {@link ParametricSurfaceProcessBuilder}
 */
public class ParametricSurfaceGenerationProcessBuilder$ParametricValueSurfaceProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
    private FunctionCombinationEngine$FunctionCombinationEngineMemento propertyMapM;
    private boolean addConstantFunctionM;
    private boolean addXFunctionM;
    private boolean addYFunctionM;


    public ParametricSurfaceGenerationProcessBuilder$ParametricValueSurfaceProcessBuilderMemento(final ParametricSurfaceProcessBuilder builder) throws SerialisationException {
        super(builder);
    }


    @Override
    public void refresh() throws SerialisationException {
        propertyMapM = ParametricSurfaceProcessBuilder.getSourcePanel((ParametricSurfaceProcessBuilder) getOriginator()).getFunctions().getMemento();
        addConstantFunctionM = ParametricSurfaceProcessBuilder.getFirstCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addXFunctionM = ParametricSurfaceProcessBuilder.getSecondCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addYFunctionM = ParametricSurfaceProcessBuilder.getThirdCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
    }

    @Override
    public ParametricSurfaceProcessBuilder buildOriginator(final WorkflowCaretaker context) {
        final ParametricSurfaceProcessBuilder builder = new ParametricSurfaceProcessBuilder(context);
        ParametricSurfaceProcessBuilder.getFirstCheckBox(builder).setSelected(addConstantFunctionM);
        ParametricSurfaceProcessBuilder.getSecondCheckBox(builder).setSelected(addXFunctionM);
        ParametricSurfaceProcessBuilder.getThirdCheckBox(builder).setSelected(addYFunctionM);
        ParametricSurfaceProcessBuilder.getSourcePanel(builder).setFunctions((ExpressionFunction)
                propertyMapM.getOriginator());
        return builder;
    }
}
