package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

/**
 * Thunk which tracks whether the owner's end extremum is set and differs
 * from its end signal.
 */
class SelectionNonDefaultValue extends Thunk
{
    final ExtremaModel owner;

    SelectionNonDefaultValue(final ExtremaModel owner, final ChangeSource[] deps)
    {
        super(deps);
        this.owner = owner;
    }

    protected Boolean isNonDefault()
    {
        return owner.getEndExtremum() != null && !owner.getEndExtremum().equals(owner.endSignal.getValue());
    }

    @Override
    protected Object compute()
    {
        return isNonDefault();
    }
}
