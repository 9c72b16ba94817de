package com.valrinix.util;

/**
 * A property whose value is the value of another property that the source's value leads to (derive). It follows both
 * the source and the property derived from its current value; the initial value stands while there is none.
 */
public abstract class DerivedProperty extends Thunk {

    private final ValueWrapper source;

    private final Object initialValue;

    private ValueSource current;

    public DerivedProperty(ValueWrapper source) {
        this(source, null);
    }

    public DerivedProperty(ValueWrapper source, Object initialValue) {
        super(new ChangeSource[]{source});
        this.source = source;
        this.initialValue = initialValue;
    }

    /** The property that the given (non-null) source value leads to; subclasses override it or getLayerProperty. */
    protected ValueSource derive(Object value) {
        return getLayerProperty(value);
    }

    /** derive, as HorizonPropertyFunction names it. */
    protected ValueSource getLayerProperty(Object value) {
        // Throws unless a subclass overrides derive or this method.
        throw new AbstractMethodError(getClass().getName() + ".derive");
    }

    @Override
    protected Object compute() {
        Object value = source.getValue();
        // derive is called only for a non-null source value.
        ValueSource derived = value == null ? null : derive(value);
        // The dependency swap and the update of current happen together under the lock, so
        // concurrent computes see one consistent change.
        synchronized (this) {
            // Identity comparison: an equal but distinct property is still swapped in.
            if (derived != current) {
                if (current instanceof ChangeSource) {
                    removeDependencies(new ChangeSource[]{(ChangeSource) current});
                }
                if (derived instanceof ChangeSource) {
                    addDependencies(new ChangeSource[]{(ChangeSource) derived});
                }
                current = derived;
            }
        }
        Object result = derived == null ? null : derived.getValue();
        // A null from the derived property falls back to the initial value, as a null source value
        // does.
        return result == null ? initialValue : result;
    }
}
