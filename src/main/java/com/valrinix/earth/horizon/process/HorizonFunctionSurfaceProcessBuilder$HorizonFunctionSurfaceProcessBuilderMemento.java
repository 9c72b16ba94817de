/*
 * Saves the builder source's function set as a nested FunctionCombinationEngine memento in
 * refresh. buildOriginator makes a new builder and gives its source the ExpressionFunction that
 * nested memento rebuilds.
 */
package com.valrinix.earth.horizon.process;

import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.process.function.FunctionCombinationEngine$FunctionCombinationEngineMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class HorizonFunctionSurfaceProcessBuilder$HorizonFunctionSurfaceProcessBuilderMemento extends Memento {
    private FunctionCombinationEngine$FunctionCombinationEngineMemento propertyMapM;
    
    public HorizonFunctionSurfaceProcessBuilder$HorizonFunctionSurfaceProcessBuilderMemento(final HorizonFunctionSurfaceProcessBuilder builder) throws SerialisationException {
        super(builder);
    }

    @Override
    public void refresh() throws SerialisationException {
        // The function state is kept as that engine's own memento.
        propertyMapM = HorizonFunctionSurfaceProcessBuilder.getSource((HorizonFunctionSurfaceProcessBuilder) getOriginator()).getFunctions().getMemento();
    }

    @Override
    public HorizonFunctionSurfaceProcessBuilder buildOriginator() {
        HorizonFunctionSurfaceProcessBuilder builder = new HorizonFunctionSurfaceProcessBuilder();
        // The nested originator must be an ExpressionFunction or the cast fails; if refresh never
        // ran, propertyMapM is null and this throws.
        HorizonFunctionSurfaceProcessBuilder.getSource(builder).setFunctions((ExpressionFunction) propertyMapM.getOriginator());
        return builder;
    }
}
