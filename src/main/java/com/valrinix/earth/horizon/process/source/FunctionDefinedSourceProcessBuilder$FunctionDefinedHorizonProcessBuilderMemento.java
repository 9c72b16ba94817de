/*
 * Saves and restores a FunctionDefinedSourceProcessBuilder by capturing only its expression text.
 * refresh copies the builder's text into functionM, and buildOriginator creates a fresh builder
 * and writes that text back. The rebuilt builder therefore gets whatever the most recent refresh
 * stored.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class FunctionDefinedSourceProcessBuilder$FunctionDefinedHorizonProcessBuilderMemento extends Memento {

    private String functionM;

    public FunctionDefinedSourceProcessBuilder$FunctionDefinedHorizonProcessBuilderMemento (FunctionDefinedSourceProcessBuilder originator) throws SerialisationException {
        super(originator);
    }

    @Override
    public void refresh() throws SerialisationException {
        functionM = ((FunctionDefinedSourceProcessBuilder) getOriginator()).getFunction();
    }

    @Override
    public FunctionDefinedSourceProcessBuilder buildOriginator() {
        FunctionDefinedSourceProcessBuilder proxy = new FunctionDefinedSourceProcessBuilder();
        proxy.setFunction(functionM);
        return proxy;
    }
}
