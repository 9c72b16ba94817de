/*
 * A Thunk that reports whether all, none or some of a list of Boolean-valued wrappers are true,
 * adding each element it reads as a dependency of this thunk.
 */
package com.valrinix.util;

import java.util.Iterator;
import java.util.List;

final class ListSelectionState extends Thunk {
    final ValueWrapper list;

    ListSelectionState(String name, ChangeSource[] deps, final ValueWrapper list) {
        super(name, deps);
        this.list = list;
    }

    /**
     * For example, [true, false, true] counts 2 of 3 and gives Some. An empty list gives All
     * because 0 equals len, and a null list also gives All.
     */
    protected SelectionMode computeSelection() {
        int modeFlag = Observable2.counter;
        List l = (List)list.getValue();
        int numSelected = 0;
        if (l == null)
            return SelectionMode.All;
        int len = l.size();
        for (Iterator i = l.iterator(); i.hasNext(); ) {
            ValueWrapper o = (ValueWrapper)i.next();
            addDependencies(new ChangeSource[]{o});
            boolean on = (boolean) (Boolean)o.getValue();
            if (on)
                numSelected++;
            // A non-zero Observable2.counter captured at entry stops the loop after the first
            // element.
            if (modeFlag != 0)
                break;
        }
        return numSelected == len? SelectionMode.All : numSelected == 0 ? SelectionMode.None : SelectionMode.Some;
    }

    @Override
    protected Object compute() {
        return computeSelection();
    }
}
