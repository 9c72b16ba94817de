package com.valrinix.util;

import fj.F;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;

import com.valrinix.util.collections.CollectionUtils2;

/**
 * Combo box model whose selected item is held in an ObservableValue and whose elements come from an
 * ObservableList.
 * <p/>
 * If null is allowed, an additional null entry is shown at position 0. If a formatter is given, the
 * elements are passed through it before they are returned.
 * <p/>
 * When the backing list changes and the selected item is no longer contained, the selection is looked up
 * again by its text; if nothing is found and null is not allowed, the first element is selected.
 */
public class SelectableListModel extends AbstractListModel implements ComboBoxModel, ValueListener {

    public SelectableListModel(ObservableValue tracker, ObservableList elements) {
        this(tracker, elements, false);
    }
    /**
     * Listens for value changes of the selection and for changes in the backing list for the elements.
     * @param selectedItem model for the selected element in the combo-box.
     * @param elemtModel backing model for the list elements.
     * @param allowsNull whether a null entry is shown at position 0.
     */
    public SelectableListModel(ObservableValue selectedItem, ObservableList elemtModel, boolean allowsNull) {
        this.source = selectedItem;
        this.items = elemtModel;
        this.allowsNull = allowsNull;
        elemtModel.scheduleAddListener(this); //list changes
        selectedItem.addListener(listener); //value changes
        this.formatter = null;
    }

    public SelectableListModel(ObservableValue selectedItem, ObservableList elemtModel, F fmt) {
        this(selectedItem, elemtModel, false, fmt);
    }

    /**
     * Listens for value changes of the selection and for changes in the backing list for the elements.
     * @param source model for the selected element in the combo-box.
     * @param items backing model for the list elements.
     * @param allowsNull whether a null entry is shown at position 0.
     * @param fmt function applied to the list elements before they are returned.
     */
    public SelectableListModel(ObservableValue source, ObservableList items, boolean allowsNull, F fmt) {
        this.source = source;
        this.items = items;
        this.allowsNull = allowsNull;
        items.scheduleAddListener(this);
        source.addListener(listener);
        this.formatter = fmt;
    }
    private final F formatter;

    @Override
    public Object getElementAt(int index) {
        Object o = allowsNull ? items.getElementAt(index - 1) : items.getElementAt(index);
        if (formatter != null) {
            return formatter.f(o);
        }
        return o;
    }

    @Override
    public int getSize() {
        return allowsNull ? items.size2() + 1 : items.size2();
    }

    @Override
    public Object getSelectedItem() {
        return source.getValue();
    }

    @Override
    public void setSelectedItem(Object anItem) {
        assert SwingUtilities.isEventDispatchThread();
        assert anItem != null || allowsNull || items.size2() == 0;
        source.setValueNotify(anItem);
    }

    @Override
    public void updateLists(List currentState, List hasChanged) {
        assert SwingUtilities.isEventDispatchThread();
        if (!CollectionUtils2.listsEqual(hasChanged, items.getElements())) {
            return;
        }

        fireContentsChanged(this, -1, -1);
        //sync with selected items model
        Object sel = getSelectedItem();

        if (sel != null && !hasChanged.contains(sel)) {
            //look the selected item up again by its text
            sel = findItem(itemToString(sel));
        }
        if (sel == null && !allowsNull && hasChanged.size() > 0) {
            //without a null entry, fall back to the first element
            sel = hasChanged.get(0);
        }
        setSelectedItem(sel);
    }

    @Override
    public void updateValue(Object ele) {

    }

    @Override
    public void removeValue(Object ele) {

    }

    /**
     * Elements as returned by the model, with a leading null entry if null is allowed.
     */
    private List currentItems() {
        boolean breakFlag = Observable2.counter != 0;
        if (formatter == null) {
            if (!allowsNull) {
                return items.getElements();
            }
            List the = new ArrayList(items.size2() + 1);
            the.add(null);
            the.addAll(items.getElements());
            return the;
        }
        List the = new ArrayList(items.size2() + (allowsNull ? 1 : 0));
        if (allowsNull) {
            the.add(null);
        }
        for (Object o : items) {
            the.add(formatter.f(o));
            if (breakFlag) {
                break;
            }
        }
        return the;
    }

    /**
     * How the value should be converted to a string for search purposes. Default is the object toString impl.
     */
    protected String itemToString(Object elemt) {
        return elemt.toString();
    }

    /**
     * Search for the first occurrence with that name in the list.
     */
    private Object findItem(String anObject) {
        boolean breakFlag = Observable2.counter != 0;
        for (Object i : currentItems()) {
            if (i != null && itemToString(i).equals(anObject)) { //prevent NPE
                return i;
            }
            if (breakFlag) {
                break;
            }
        }
        return null;
    }

    /**
     * Holds the selected item.
     */
    private final ObservableValue source;
    private final ObservableList items;
    /**
     * Listener registered on the selection value.
     */
    protected final AbstractEventListener listener = new DelegatingChangeListener(this);
    /**
     * True if the model has a null (empty) entry. This is not passed to the <code>items</code> model.
     */
    private final boolean allowsNull;

    static void fireChanged(SelectableListModel target, Object indexO1, int index0, int index1) {
        target.fireContentsChanged(indexO1, index0, index1);
    }
}
