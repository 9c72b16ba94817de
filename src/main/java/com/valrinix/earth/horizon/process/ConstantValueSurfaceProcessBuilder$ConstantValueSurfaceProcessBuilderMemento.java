/*
 * Saves and restores the settings of a ConstantValueSurfaceProcessBuilder. refresh records whether
 * the average is used and, only when it is not, the fixed value. buildOriginator makes a builder
 * bound to the given caretaker and applies the fixed value first, then the average flag.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

/**
 * {@link Memento} for {@link ConstantValueSurfaceProcessBuilder}
 */
public class ConstantValueSurfaceProcessBuilder$ConstantValueSurfaceProcessBuilderMemento extends WorkflowCaretakerAwareMemento {
     private float fixedValueM;
    private boolean useAverageM;


     public ConstantValueSurfaceProcessBuilder$ConstantValueSurfaceProcessBuilderMemento(final ConstantValueSurfaceProcessBuilder builder) throws SerialisationException {
        super(builder);
    }


    @Override
    public void refresh() throws SerialisationException {
        try {
            this.useAverageM = ConstantValueSurfaceProcessBuilder.isUseAverage((ConstantValueSurfaceProcessBuilder) getOriginator());
            // When the average is used, fixedValueM keeps whatever it held before, 0.0f if never
            // set, and that is what buildOriginator restores.
            if (!useAverageM) {
            this.fixedValueM = ( (ConstantValueSurfaceProcessBuilder) getOriginator()).getFixedValue();
            }
        } catch (Exception e) {
            // Any failure while reading the builder is wrapped in a SerialisationException.
            throw new SerialisationException(e);
        }
    }

    @Override
    public ConstantValueSurfaceProcessBuilder buildOriginator(final WorkflowCaretaker context) {
        ConstantValueSurfaceProcessBuilder builder = new ConstantValueSurfaceProcessBuilder(context);
        builder.setFixedValue(fixedValueM);
        ConstantValueSurfaceProcessBuilder.applyUseAverage(builder, useAverageM);
        return builder;
    }
}
