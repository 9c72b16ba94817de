/*
 * A binder that passes every state through except one excluded ViewState, for which it returns
 * null.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ListenerBinder;

class ViewStateFilter extends ListenerBinder {
    final AbstractCurvePanel owner;
    final ViewState excluded;

    ViewStateFilter(AbstractCurvePanel owner, ViewState excluded) {
        this.owner = owner;
        this.excluded = excluded;
    }

    @Override
    public Object bind(Object state) {
        // The comparison is by identity, so a distinct but equal state still passes.
        if (state == excluded)
            return null;

        return state;
    }
}
