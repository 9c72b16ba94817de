package com.valrinix.util;

/**
 * Base of the components that observer registries hand to their listeners (events), and of other components tied to
 * a source object. A component visits a listener through accept, which hands it to dispatch; equal events queued one
 * after the other are merged (matches/merge).
 */
public abstract class Component2<L> {

    /**
     * Static and public: one value is shared by every component and any class may change it.
     */
    public static boolean loopBreakFlag = false;

    public static boolean breakFlag = false;

    private final Object source;

    protected Component2() {
        this(null);
    }

    protected Component2(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    /** The object the component is about (its source). */
    public Object getTarget() {
        return source;
    }

    public Object getModel() {
        return source;
    }

    /** Hands this component to a listener. */
    public void accept(Visitable listener) {
        // The cast to L is unchecked under erasure, so a listener of the wrong type is not
        // rejected here.
        dispatch((L) listener);
    }

    /** Delivers this component to a listener: visits it, unless a subclass delivers otherwise. */
    public void dispatch(L listener) {
        visit(listener);
    }

    /** Visits a target; nothing by default. */
    public void visit(L target) {
    }

    public boolean sameAs(Component2 other) {
        // By default nothing matches, so nothing merges unless a subclass overrides sameAs or
        // matches.
        return false;
    }

    /** Whether the other component stands for the same change as this one. */
    public boolean matches(Component2 other) {
        return sameAs(other);
    }

    /** Takes over the other component's state if it matches; true if the other must still be delivered itself. */
    public boolean merge(Component2 other) {
        return false;
    }

    /** Whether the other component adds nothing once merged into this one. */
    public boolean equivalentTo(Component2 other) {
        // With the default merge (false) a match counts as equivalent; merge may change this
        // component's state while it is tested.
        return matches(other) && !merge(other);
    }
}
