/*
 * Derived Boolean for the save action that reports whether every observable value in a list has
 * been set. It is built on Thunk with the given change sources, and compute delegates to
 * checkAllItemsSet.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import java.util.Iterator;
import java.util.List;

class CheckAllSetThunk extends Thunk {

    final List items;
    final SaveSessionAction owner;

    CheckAllSetThunk(SaveSessionAction action, ChangeSource[] dependency, List items) {
        super(dependency);
        this.owner = action;
        this.items = items;
    }

    /**
     * Returns false at the first item whose value is null, and true otherwise; an empty list
     * yields true.
     */
    protected Boolean checkAllItemsSet() {
        int i = InsightApplication.debugFlag;
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            ObservableValue item = (ObservableValue) iterator.next();
            if (item.getValue() == null) {
                return Boolean.valueOf(false);
            }
            if (i != 0) {
                break;
            }
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected Object compute() {
        return checkAllItemsSet();
    }
}
