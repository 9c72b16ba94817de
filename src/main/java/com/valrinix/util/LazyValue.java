package com.valrinix.util;

import fj.F2;

/**
 * A value worked out when first asked for: an {@link ActionBase} whose subclasses give either
 * {@link #create()} or {@link #compute()}.
 */
public abstract class LazyValue extends ActionBase {

    public LazyValue() {
    }

    protected LazyValue(ChangeSource[] sources) {
        super(sources);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Builds lazy values over source values. */
    public static final class Builder {

        /** The value of f over the two sources' values, worked out when asked for and again after they change. */
        public LazyValue build(final ValueWrapper a, final ValueWrapper b, final F2 f) {
            return new LazyValue(new ChangeSource[]{a, b}) {
                @Override
                protected Object compute() {
                    return f.f(a.getValue(), b.getValue());
                }
            };
        }
    }

    /** What the listeners of this value's state (stale, worked out) listen to: the value itself. */
    public ChangeSource stateModel() {
        return this;
    }

    @Override
    protected Object compute() {
        return create();
    }

    /** Creates the value; subclasses that override {@link #compute()} don't need it. */
    protected Object create() {
        return null;
    }
}
