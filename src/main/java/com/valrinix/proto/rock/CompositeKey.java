package com.valrinix.proto.rock;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;

import java.util.Arrays;

/**
 * The material parameters of a MaterialPanel as one value (enabled, velocity, density): it changes whenever one of
 * them changes, so views of the material listen to it alone.
 */
class CompositeKey extends Thunk {
    final MaterialPanel owner;

    CompositeKey(MaterialPanel owner, ChangeSource[] sources) {
        super(sources);
        this.owner = owner;
    }

    @Override
    protected Object compute() {
        return Arrays.asList(new Object[] { owner.enabled.getValue(), owner.velocity.getValue(), owner.density.getValue() });
    }
}
