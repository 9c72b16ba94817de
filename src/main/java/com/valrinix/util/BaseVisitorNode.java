/*
 * Pairs a data store with one target spec and, when visited, hands both to a ChangeHandler; the
 * generic Visitable overload casts, so its visitor must be a ChangeHandler.
 */
package com.valrinix.util;

public class BaseVisitorNode extends WrappedModelComponent {
    private final ValueSpec target;

    public BaseVisitorNode(DataStore2 model, ValueSpec target) {
        super(model);
        this.target = target;
    }

    public void accept(ChangeHandler v) {
        v.handle(model, target);
    }

    @Override
    public void accept(Visitable v) {
        accept((ChangeHandler) v);
    }
}
