package com.valrinix.util;

import java.util.List;

/**
 * A SelectableListModel that also listens to each element of its list (attach and detach say how), so
 * the combo box shows an element anew when it changes.
 */
public abstract class ElementListenerBinding extends SelectableListModel {

    protected ElementListenerBinding(ObservableValue selectedItem, ObservableList elements, boolean allowsNull) {
        super(selectedItem, elements, allowsNull);
        // attach runs from this constructor, before the subclass's own fields are set.
        for (Object element : elements.getElements())
            attach(element);
    }

    public abstract void attach(Object element);

    public abstract void detach(Object element);

    @Override
    public void updateLists(List oldList, List newList) {
        // Detaching comes first and touches only elements not in both lists, so a kept element
        // stays attached once; contains compares by equals.
        for (Object element : oldList)
            if (!newList.contains(element)) detach(element);
        for (Object element : newList)
            if (!oldList.contains(element)) attach(element);
        super.updateLists(oldList, newList);
    }
}
