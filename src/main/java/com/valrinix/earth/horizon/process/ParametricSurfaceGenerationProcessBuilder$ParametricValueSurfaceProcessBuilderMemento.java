/*
 * Saves a ParametricSurfaceProcessBuilder's state: the source panel's function set as a nested
 * memento, six checkbox states, two numeric field values and the selected surface type.
 * buildOriginator makes a builder bound to the given caretaker, sets the checkboxes, sets the
 * numbers and type only when a type name was saved, and sets the function set last.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.process.function.FunctionCombinationEngine$FunctionCombinationEngineMemento;
import com.valrinix.util.math.SurfaceFunctionType;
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
    private boolean addFourthFunctionM;
    private boolean addFifthFunctionM;
    private boolean addSourceFunctionM;
    private double scaleM;
    private double distanceM;
    private String typeM;


    public ParametricSurfaceGenerationProcessBuilder$ParametricValueSurfaceProcessBuilderMemento(final ParametricSurfaceProcessBuilder builder) throws SerialisationException {
        super(builder);
    }


    @Override
    public void refresh() throws SerialisationException {
        propertyMapM = ParametricSurfaceProcessBuilder.getSourcePanel((ParametricSurfaceProcessBuilder) getOriginator()).getFunctions().getMemento();
        // Checkboxes one to five map to the constant, X, Y, fourth and fifth flags, and the extra
        // check to the source flag; buildOriginator uses the same pairing.
        addConstantFunctionM = ParametricSurfaceProcessBuilder.getFirstCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addXFunctionM = ParametricSurfaceProcessBuilder.getSecondCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addYFunctionM = ParametricSurfaceProcessBuilder.getThirdCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addFourthFunctionM = ParametricSurfaceProcessBuilder.getFourthCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addFifthFunctionM = ParametricSurfaceProcessBuilder.getFifthCheckBox((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        addSourceFunctionM = ParametricSurfaceProcessBuilder.getEnableExtraCheck((ParametricSurfaceProcessBuilder) getOriginator()).isSelected();
        // Each value field must hold a Number: another type fails the cast, and null fails on
        // doubleValue.
        scaleM = ((Number) ParametricSurfaceProcessBuilder.getFirstValueField((ParametricSurfaceProcessBuilder) getOriginator()).getValue()).doubleValue();
        distanceM = ((Number) ParametricSurfaceProcessBuilder.getSecondValueField((ParametricSurfaceProcessBuilder) getOriginator()).getValue()).doubleValue();
        // The enum is kept by its name; restoring looks it up with valueOf, so a name with no
        // matching constant throws IllegalArgumentException.
        typeM = ((SurfaceFunctionType) ParametricSurfaceProcessBuilder.getTypeCombo((ParametricSurfaceProcessBuilder) getOriginator()).getSelectedItem()).name();
    }

    @Override
    public ParametricSurfaceProcessBuilder buildOriginator(final WorkflowCaretaker context) {
        final ParametricSurfaceProcessBuilder builder = new ParametricSurfaceProcessBuilder(context);
        ParametricSurfaceProcessBuilder.getFirstCheckBox(builder).setSelected(addConstantFunctionM);
        ParametricSurfaceProcessBuilder.getSecondCheckBox(builder).setSelected(addXFunctionM);
        ParametricSurfaceProcessBuilder.getThirdCheckBox(builder).setSelected(addYFunctionM);
        ParametricSurfaceProcessBuilder.getFourthCheckBox(builder).setSelected(addFourthFunctionM);
        ParametricSurfaceProcessBuilder.getFifthCheckBox(builder).setSelected(addFifthFunctionM);
        ParametricSurfaceProcessBuilder.getEnableExtraCheck(builder).setSelected(addSourceFunctionM);
        // With no saved name, e.g. when refresh never ran, the two value fields and the combo keep
        // the new builder's defaults.
        if (typeM != null) {
            // The double is boxed to a Double for setValue.
            ParametricSurfaceProcessBuilder.getFirstValueField(builder).setValue(scaleM);
            ParametricSurfaceProcessBuilder.getSecondValueField(builder).setValue(distanceM);
            ParametricSurfaceProcessBuilder.getTypeCombo(builder).setSelectedItem(SurfaceFunctionType.valueOf(typeM));
        }
        // The nested originator must be an ExpressionFunction or the cast fails; if refresh never
        // ran, propertyMapM is null and this throws.
        ParametricSurfaceProcessBuilder.getSourcePanel(builder).setFunctions((ExpressionFunction)
                propertyMapM.getOriginator());
        return builder;
    }
}
