/*
 * Derived value that folds the values of a list of wrapped values into one result. compute reads
 * the list from source and maps each element through mapper to a ValueWrapper. When the list
 * differs from the previous one under equalizer, it removes this object as a change listener from
 * the old wrappers and adds it to the new ones, so a change to any element reaches this thunk. The
 * fold starts from the first element's value and combines the rest left to right with folder.
 */
package com.valrinix.util;

import fj.F;
import fj.F2;
import fj.pre.Equal;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

/* package */ class FoldListValue extends Thunk {
    /**
     * List seen by the last compute; its mapped wrappers are the ones this object is registered
     * on.
     */
    private List previousList;
    /**
     * Decides whether the list changed and listeners have to be moved.
     */
    Equal equalizer = TaskBuilder.wrapEqual(Equal.anyEqual());
    final TaskBuilder owner;
    final ValueWrapper source;
    final F mapper;
    final Object defaultValue;
    final F2 folder;

    FoldListValue(TaskBuilder owner, String featureID, ChangeSource[] sources, ValueWrapper source, F mapper, Object defaultValue, F2 folder) {
        super(featureID, sources);
        this.owner = owner;
        this.source = source;
        this.mapper = mapper;
        this.defaultValue = defaultValue;
        this.folder = folder;
    }

    @Override
    protected Object compute()
    {
        int changeFlag = Observable2.counter;

        List list = (List)this.source.getValue();

        // Listeners move only when the list itself changed, so repeated computes on the same list
        // do not register twice.
        if (!this.equalizer.eq(this.previousList, list)) {
            if (this.previousList != null)
            {
                Iterator iterator = this.previousList.iterator();
                while (iterator.hasNext()) {
                    Object obj = this.mapper.f(iterator.next());
                    ((ValueWrapper)obj).removeChangeListener(this);
                    if (changeFlag != 0)
                        break;
                }
            }
            // Recorded before registering, so the next change unregisters from exactly these
            // elements.
            this.previousList = list;

            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object obj = this.mapper.f(iterator.next());
                ((ValueWrapper)obj).addChangeListener((ChangeListener) this);
                if (changeFlag != 0) {break;
                }
            }
        }
        // A null or empty list returns defaultValue without calling folder.
        if ((list == null) || (list.size() == 0)) {
            return this.defaultValue;
        }
        // Example: element values 1, 2 and 3 with addition as folder give (1 + 2) + 3 = 6; a
        // single element returns its value with folder never called.
        Object object = ((ValueWrapper)this.mapper.f(list.get(0))).getValue();

        for (int i = 1; i < list.size(); i++) {
            object = this.folder.f(object, ((ValueWrapper)this.mapper.f(list.get(i))).getValue());
            if (changeFlag != 0) {
                break;
            }
        }
        return object;
    }
}
