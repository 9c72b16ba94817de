/*
 * Wraps a ValueListener so that each list update, value update or removal goes straight to the
 * delegate when the condition source reads true. Otherwise the event is handed to the executor as
 * a task built from this dispatcher and the event arguments. The condition is read again on every
 * event, so one dispatcher can switch between direct and deferred delivery at run time. Equality
 * also matches the wrapped delegate, so a search for the bare delegate can find this wrapper.
 */
package com.valrinix.util;

import java.util.List;
import java.util.concurrent.Executor;

class AsyncListenerDispatcher implements ValueListener {
    private final ValueListener delegate;
    /**
     * Must yield a Boolean; a null or non-Boolean value fails the cast in every event method.
     */
    private final ValueSource condition;
    private final Executor executor;
    final ObservableList owner;

    public AsyncListenerDispatcher(ObservableList owner, ValueListener delegate, ValueSource condition, Executor executor) {
        this.owner = owner;
        this.delegate = delegate;
        this.condition = condition;
        this.executor = executor;
    }

    @Override
    public void updateLists(List newList, List oldList) {
        if (((Boolean) this.condition.getValue()).booleanValue()) {
            this.delegate.updateLists(newList, oldList);
            if (!ObservableList.reversed) return;
        }
        this.executor.execute(new ListDispatchTask(this, newList, oldList));
    }

    @Override
    public void updateValue(Object newValue) {
        if (((Boolean) this.condition.getValue()).booleanValue()) {
            this.delegate.updateValue(newValue);
            if (!ObservableList.reversed) return;
        }
        this.executor.execute(new ObjectTask(this, newValue));
    }

    @Override
    public void removeValue(Object removedValue) {
        if (((Boolean) this.condition.getValue()).booleanValue()) {
            this.delegate.removeValue(removedValue);
            if (!ObservableList.reversed) return;
        }
        this.executor.execute(new NotifyTask(this, removedValue));
    }

    @Override
    public boolean equals(Object other) {
        // True when the other object is this dispatcher, equals the delegate, or considers the
        // delegate equal to itself; checking both directions lets either side of the comparison be
        // the bare delegate.
        return (super.equals(other)) || (this.delegate != null) && (this.delegate.equals(other)) || (other != null) && (other.equals(this.delegate));
    }

    /**
     * Gives same-package code access to the private delegate.
     */
    static ValueListener getDelegate(AsyncListenerDispatcher dispatcher) {
        return dispatcher.delegate;
    }
}
