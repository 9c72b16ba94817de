/*
 * Snapshot of a wrapper that stores the memento of the wrapped bivariate function, not the
 * function itself, so saving the wrapper depends on the inner function supplying a memento.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

public class LocationFunction3DWrapper$LocationFunction3DWrapperMemento extends Memento {
 private Memento function;
public LocationFunction3DWrapper$LocationFunction3DWrapperMemento(LocationFunction3DWrapper wrapper) throws SerialisationException { super(wrapper); }
@Override
public void refresh() throws SerialisationException {
// Asks the wrapped function for its memento, and any SerialisationException it raises propagates
// from refresh.
function = LocationFunction3DWrapper.functionOf((LocationFunction3DWrapper) getOriginator()).getMemento();
}
/**
 * Wraps the originator held by the stored function memento; the cast fails if that originator is
 * not a bivariate function.
 */
public LocationFunction3DWrapper buildOriginator() { return new LocationFunction3DWrapper((BivariateFunction) function.getOriginator()); }
@Override
public MementoProvider buildOriginator_2() { return buildOriginator(); }
}
