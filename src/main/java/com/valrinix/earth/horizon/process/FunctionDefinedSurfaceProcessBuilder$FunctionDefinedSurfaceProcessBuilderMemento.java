/*
 * Saves the builder's function string in refresh and restores it by creating a new builder and
 * calling setFunction with that string.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class FunctionDefinedSurfaceProcessBuilder$FunctionDefinedSurfaceProcessBuilderMemento extends Memento {
    private String functionM;
    public FunctionDefinedSurfaceProcessBuilder$FunctionDefinedSurfaceProcessBuilderMemento(final FunctionDefinedSurfaceProcessBuilder builder)
            throws SerialisationException {
        super(builder);
    }
    @Override
    public void refresh() throws SerialisationException {
        // The string is read through the builder's static accessor.
        this.functionM = FunctionDefinedSurfaceProcessBuilder.getFunction((FunctionDefinedSurfaceProcessBuilder) getOriginator());

    }

    @Override
    public FunctionDefinedSurfaceProcessBuilder buildOriginator() {
        // If refresh never ran, functionM is null and null is passed to setFunction.
        FunctionDefinedSurfaceProcessBuilder builder = new FunctionDefinedSurfaceProcessBuilder();
        builder.setFunction(functionM);
        return builder;
    }
}
