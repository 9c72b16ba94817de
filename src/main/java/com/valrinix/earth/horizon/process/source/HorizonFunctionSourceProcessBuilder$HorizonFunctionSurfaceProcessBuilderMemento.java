/*
 * Saves a HorizonFunctionSourceBuilder by storing the memento of the ExpressionFunction held in
 * its function panel. Restoring creates a new builder and hands that engine to the new builder's
 * panel. The nested memento carries all the function state; this class only moves it to and from
 * the panel returned by HorizonFunctionSourceBuilder.getFunctionPanel.
 */
package com.valrinix.earth.horizon.process.source;

import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.process.function.FunctionCombinationEngine$FunctionCombinationEngineMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class HorizonFunctionSourceProcessBuilder$HorizonFunctionSurfaceProcessBuilderMemento extends Memento {
    private FunctionCombinationEngine$FunctionCombinationEngineMemento propertyMapM;

    public HorizonFunctionSourceProcessBuilder$HorizonFunctionSurfaceProcessBuilderMemento(HorizonFunctionSourceBuilder originalObject) throws SerialisationException {
        super(originalObject);
    }

    @Override
    public void refresh() throws SerialisationException {
        propertyMapM = HorizonFunctionSourceBuilder.getFunctionPanel((HorizonFunctionSourceBuilder) getOriginator()).getFunctions().getMemento();
    }

    @Override
    public HorizonFunctionSourceBuilder buildOriginator() {
        HorizonFunctionSourceBuilder proxy = new HorizonFunctionSourceBuilder();
        // Takes the engine from the nested memento's getOriginator, not its buildOriginator, and
        // casts it to ExpressionFunction.
        HorizonFunctionSourceBuilder.getFunctionPanel(proxy).setFunctions((ExpressionFunction) propertyMapM.getOriginator());
        return proxy;
    }
}
