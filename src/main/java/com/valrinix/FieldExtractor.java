/*
 * Wraps field access as an fj function: f casts its argument to TrackSettings and returns that
 * object's renderBinding observable.
 */
package com.valrinix;

import com.valrinix.util.Observable2;
import fj.F;

class FieldExtractor implements F
{
    final ModelGraph owner;

    FieldExtractor(ModelGraph graph)
    {
        this.owner = graph;
    }

    public Observable2 extractField(TrackSettings settings)
    {
        return settings.renderBinding;
    }

    @Override
    public Object f(Object value)
    {
        return this.extractField((TrackSettings) value);
    }
}
