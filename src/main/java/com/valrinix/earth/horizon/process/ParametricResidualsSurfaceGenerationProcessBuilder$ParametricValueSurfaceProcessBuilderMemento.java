/*
 * Saves a ParametricResidualsSurfaceProcessBuilder's state: the source panel's function set as a
 * nested FunctionCombinationEngine memento and whether each of its first three checkboxes is
 * selected. buildOriginator makes a builder bound to the given caretaker, sets the three
 * checkboxes, then hands the source panel the ExpressionFunction rebuilt from the nested memento.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.process.function.FunctionCombinationEngine$FunctionCombinationEngineMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * {@link Memento} for {@link ParametricResidualsSurfaceProcessBuilder}
 */
public class ParametricResidualsSurfaceGenerationProcessBuilder$ParametricValueSurfaceProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
    private FunctionCombinationEngine$FunctionCombinationEngineMemento propertyMapM;
    private boolean addConstantFunctionM;
    private boolean addXFunctionM;
    private boolean addYFunctionM;


    public ParametricResidualsSurfaceGenerationProcessBuilder$ParametricValueSurfaceProcessBuilderMemento(final ParametricResidualsSurfaceProcessBuilder builder) throws SerialisationException {
        super(builder);
    }


    @Override
    public void refresh() throws SerialisationException {
        // The function set is kept as the engine's own memento, not as the function itself.
        propertyMapM = ParametricResidualsSurfaceProcessBuilder.getSourcePanel((ParametricResidualsSurfaceProcessBuilder) getOriginator()).getFunctions().getMemento();
        // First, second and third checkboxes map to the constant, X and Y flags; buildOriginator
        // must use the same order.
        addConstantFunctionM = ParametricResidualsSurfaceProcessBuilder.getFirstCheckBox((ParametricResidualsSurfaceProcessBuilder) getOriginator()).isSelected();
        addXFunctionM = ParametricResidualsSurfaceProcessBuilder.getSecondCheckBox((ParametricResidualsSurfaceProcessBuilder) getOriginator()).isSelected();
        addYFunctionM = ParametricResidualsSurfaceProcessBuilder.getThirdCheckBox((ParametricResidualsSurfaceProcessBuilder) getOriginator()).isSelected();
    }

    @Override
    public ParametricResidualsSurfaceProcessBuilder buildOriginator(final WorkflowCaretaker context) {
        // The caretaker is passed straight to the builder's constructor.
        final ParametricResidualsSurfaceProcessBuilder builder = new ParametricResidualsSurfaceProcessBuilder(context);
        ParametricResidualsSurfaceProcessBuilder.getFirstCheckBox(builder).setSelected(addConstantFunctionM);
        ParametricResidualsSurfaceProcessBuilder.getSecondCheckBox(builder).setSelected(addXFunctionM);
        ParametricResidualsSurfaceProcessBuilder.getThirdCheckBox(builder).setSelected(addYFunctionM);
        // The nested originator must be an ExpressionFunction or the cast fails; if refresh never
        // ran, propertyMapM is null and this throws.
        ParametricResidualsSurfaceProcessBuilder.getSourcePanel(builder).setFunctions((ExpressionFunction)
                propertyMapM.getOriginator());
        return builder;
    }
}
