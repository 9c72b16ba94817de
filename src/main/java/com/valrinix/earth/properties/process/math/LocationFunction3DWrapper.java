/*
 * Adapts a two-argument function to the location function interface by evaluating it at a
 * coordinate's inline and crossline values and ignoring any other ordinates. Its name is the
 * wrapped function's string form, and getFunction exposes the inner function to callers that need
 * to inspect its type.
 */
package com.valrinix.earth.properties.process.math;

import com.valrinix.earth.location.core.Coordinate;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;

public class LocationFunction3DWrapper implements LocationFunction {

    private final BivariateFunction function;

    public LocationFunction3DWrapper(BivariateFunction function) {
        this.function = function;
    }

    @Override
    public double evaluate(Coordinate args) {
        // Inline goes in as the first argument and crossline as the second.
        return function.evaluate(args.getInline(), args.getCrossline());
    }

    @Override
    public String getName() {
        return function.toString();
    }

    public BivariateFunction getFunction()
    {
      return function;
    }

    @Override
    public Memento getMemento() throws SerialisationException {
        return Memento.getForInstance(this, LocationFunction3DWrapper$LocationFunction3DWrapperMemento.class);
    }

    /**
     * Static access to the wrapped function, used by the memento during refresh.
     */
    static BivariateFunction functionOf(LocationFunction3DWrapper wrapper) {
        return wrapper.function;
    }
}
