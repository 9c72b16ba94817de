/*
 * A Swing combo box model that keeps its selection in an ObservableValue instead of a field. The
 * items are a private copy made at construction; getSelectedItem reads the binding, and
 * setSelectedItem writes back with setValueNotify. A ChangeRelay listener is registered on the
 * binding for its changes. An unknown selection is matched by its toString text first, then
 * replaced by the first item.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.event.ChangeListener;

import org.apache.commons.lang.ObjectUtils;

public class ComboOptionsModel
        extends AbstractListModel
        implements ComboBoxModel {

    private final ObservableValue binding;
    private final List items;
    protected final transient ChangeListener changeListener = new ChangeRelay(this);

    public ComboOptionsModel(ObservableValue binding, Object[] items) {
        this(binding, Arrays.asList(items));
    }

    public ComboOptionsModel(ObservableValue binding, Collection items) {
        this.binding = binding;
        this.items = new ArrayList(items);
        binding.addChangeListener(changeListener);
        // Normalizes the binding's current value at construction, which may replace it with the
        // first item.
        setSelectedItem(binding.getValue());
    }

    @Override
    public Object getElementAt(int index) {
        return items.get(index);
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getSelectedItem() {
        return binding.getValue();
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // For example, a String Red that is not in the list selects the item whose toString is
        // Red. With no match in a non-empty list, the first item is chosen; with an empty list,
        // null is written.
        if (anItem != null && !items.contains(anItem))
            anItem = findItemByText(anItem.toString());

        if (!items.contains(anItem) && !items.isEmpty())
            anItem = items.get(0);

        binding.setValueNotify(anItem);
    }

    public List getItems() {
        return new ArrayList(items);
    }

    void fireItemsChanged() {
        fireContentsChanged(this, -1, -1);
    }

    /**
     * Searches a fresh copy of the items, skips null entries and returns the first item whose
     * toString equals text, or null.
     */
    private Object findItemByText(String text) {
        Iterator iterator = getItems().iterator();
        Object value;

        do {
            if (!iterator.hasNext())
                return null;

            value = iterator.next();
        } while (value == null || !ObjectUtils.equals(text, value.toString()));

        return value;
    }
}
