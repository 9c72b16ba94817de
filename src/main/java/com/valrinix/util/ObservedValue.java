/*
 * A value view over a Thunk's last cached result. On a read, it starts evaluating the Thunk when
 * nothing is cached and the Thunk is idle.
 */
package com.valrinix.util;

public class ObservedValue extends ValueWrapper {
    final Thunk owner;

    ObservedValue(Thunk owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object getValue() {
        OptionSource holder = (OptionSource) Thunk.lastResultRef(this.owner).get();
        if (holder == null && Thunk.stateRef(this.owner).get() == Thunk.idleState()) {
            // Only the idle state triggers a start, so a read during a running evaluation does not
            // start another. This call still returns the extraction of the null holder read above.
            this.owner.evaluateAsync();
        }
        return Thunk.extractValueOf(this.owner, holder);
    }

    /**
     * Unlike getValue, this reads the cached result without ever starting an evaluation.
     */
    @Override
    public Object endLine() {
        OptionSource holder = (OptionSource) Thunk.lastResultRef(this.owner).get();
        return Thunk.extractValueOf(this.owner, holder);
    }
}
